/*
 * Compares nullable values with null sorting before any value, and hands out the shared
 * natural-order comparator cast to the caller's type.
 */
package comparison2

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    return (NaturalOrderComparator as Comparator<T>)
}
