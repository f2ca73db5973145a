// Stand-in for the store type of the kind-0 ProviderHolder (never read).
package store

interface Store
