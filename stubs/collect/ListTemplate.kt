// Stand-in for a Guava ImmutableList artifact read by the TS extractor factory.
package collect

class ListTemplate
