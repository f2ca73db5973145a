// Stand-in for the loader type of the kind-7 ProviderHolder.
package loader

interface Loader
