/*
 * Immutable, serializable pair whose equality compares both parts.
 */
package runtime

import java.io.Serializable

public class Tuple<out A, out B>(public val first: A, public val second: B) : Serializable {

  override fun toString(): String = "($first, $second)"

  override fun equals(that: Any?): Boolean =
      this === that || (that is Tuple<*, *> && first == that.first && second == that.second)

  /**
   * Example: parts hashing to 1 and 2 give 1*31+2 = 33; a null part counts as 0.
   */
  override fun hashCode(): Int = (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)

}
