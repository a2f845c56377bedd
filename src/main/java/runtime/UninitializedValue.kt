package runtime

/** The sentinel SynchronizedLazy holds until its initializer has run. */
internal object UninitializedValue
