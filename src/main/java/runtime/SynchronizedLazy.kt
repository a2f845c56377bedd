/*
 * Computes a value on first read, at most once across threads, then keeps it. Serialization writes
 * a KnownLazy that holds the value.
 */
package runtime

import java.io.Serializable

class SynchronizedLazy<out T>
constructor(initializer: () -> T) : LazyValue<T>, Serializable {

  private var initializer: (() -> T)? = initializer
  @Volatile private var storedValue: Any? = UninitializedValue
  private val lock: Any = this

  /**
   * Serializing forces the value to be computed, so the written copy carries a plain value.
   */
  private fun writeReplace(): Any = KnownLazy(value)

  // Double-checked: the initializer runs once under the lock and is then released.
  override val value: T
    get() {
      val initialValue = storedValue
      if (initialValue !== UninitializedValue) return initialValue as T
      return synchronized(lock) {
        val currentValue = storedValue
        if (currentValue !== UninitializedValue) currentValue as T
        else {
          // If the initializer throws, nothing is stored and the initializer is kept, so the next
          // read tries again.
          this.initializer!!().also { storedValue = it; initializer = null }
        }
      }
    }

  override val isInitialized: Boolean get() = storedValue !== UninitializedValue

  override fun toString(): String = if (isInitialized) "$value" else "Lazy value not initialized yet."

}
