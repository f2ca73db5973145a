// Stand-in for javax.inject.Provider under its obfuscated name
package od

typealias a_2 = supply.ValueProvider
