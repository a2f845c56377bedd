/*
 * Holds a Failure wrapper for a thrown exception and a helper that pulls the exception out of any
 * value, giving null unless that value is a Failure.
 */
package runtime

import java.io.Serializable

class Outcome<out T> : Serializable {

  class Failure(
      @JvmField val exception: Throwable
  ) : Serializable {
    override fun equals(that: Any?): Boolean = that is Failure && exception == that.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
  }

  companion object {

    @JvmStatic
    @Suppress("NOTHING_TO_INLINE")
    inline fun exceptionOrNull(outcome: Any?): Throwable? {
      return (outcome as? Outcome.Failure)?.exception
    }
  }
}
