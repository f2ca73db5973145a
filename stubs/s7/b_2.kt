// Stand-in for dagger's Factory (a javax.inject.Provider): get() gives the value
package s7

typealias b_2 = supply.ValueProvider
