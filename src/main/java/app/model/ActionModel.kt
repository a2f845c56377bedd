/*
 * Pairs an action label with a mutable done flag.
 */
package app.model

data class ActionModel(
    val action: String,
    var done: Boolean
) {

}
