/*
 * Contract for a value whose computation may wait until it is first read.
 */
package runtime

interface LazyValue<out T> {

  public val value: T

  public val isInitialized: Boolean

}
