// Stand-in for the androidx.sqlite open helper callback.
package callbacks

interface OpenCallback
