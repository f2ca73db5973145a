// Stand-in for javax.inject.Provider (raw, as Dagger's generated code uses it): supplies an instance on demand.
package di

interface Provider {
  fun get(): Any?
}
