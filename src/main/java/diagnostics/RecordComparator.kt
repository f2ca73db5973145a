/*
 * Swapping the operands reverses natural timestamp order; files are ignored, so equal timestamps
 * compare equal.
 */
package diagnostics

import java.io.File

/** Kind 4 orders (timestamp, crash file) pairs newest first. */
class RecordComparator(private val kind: Int) : Comparator<Pair<Long, File>> {
    override fun compare(a: Pair<Long, File>, b: Pair<Long, File>): Int = b.first.compareTo(a.first)
}
