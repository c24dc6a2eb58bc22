/*
 * A single shared comparator that orders values by their own compareTo; reversing it gives
 * ReverseOrderComparator.
 */
package comparison2

@PublishedApi
internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int  {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
