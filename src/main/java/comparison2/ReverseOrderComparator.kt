/*
 * Orders values by calling compareTo with the arguments swapped; reversing it gives
 * NaturalOrderComparator back.
 */
package comparison2

@PublishedApi
internal object ReverseOrderComparator : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}
