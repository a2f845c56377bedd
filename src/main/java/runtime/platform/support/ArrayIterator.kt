package runtime.platform.support

/** Walks an array from its first element; next() past the end throws NoSuchElementException. */
class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
  private var index = 0

  override fun hasNext(): Boolean = index < array.size

  override fun next(): T {
    if (!hasNext()) throw NoSuchElementException()
    return array[index++]
  }
}
