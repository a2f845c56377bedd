/*
 * Exposes an object array as an element sequence, iterated through ArrayIterator.
 */
package runtime.collections

import runtime.platform.support.ArrayIterator
import runtime.sequences.ElementSequence

class ArrayAsIterable(private val array: Array<Any?>) : ElementSequence<Any?> {
  override fun iterator(): Iterator<Any?> = ArrayIterator(array)
}
