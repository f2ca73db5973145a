// Stand-in for Flutter ViewUtils.ViewVisitor under its renamed name.
package views

import android.view.View

interface ViewMatcher {
    fun matchesViewClass(view: View): Boolean
}
