package runtime.sequences

/** A sequence of elements read through a fresh iterator. */
interface ElementSequence<out T> {
  operator fun iterator(): Iterator<T>
}
