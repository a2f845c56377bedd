package app.apps

// Accepts a list and ignores it.
object ListConsumer : (List<Any?>) -> Unit {
    override fun invoke(list: List<Any?>) {
    }
}
