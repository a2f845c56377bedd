/*
 * A lazy value that is already set and always reports itself initialized.
 */
package runtime

import java.io.Serializable

class KnownLazy<out T>(override val value: T) : LazyValue<T>, Serializable {

  override val isInitialized: Boolean get() = true

  override fun toString(): String = value.toString()

}
