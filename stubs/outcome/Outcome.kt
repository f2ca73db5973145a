// Stand-in for a Unit-like singleton.
package outcome

object Outcome
