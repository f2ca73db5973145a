// Stand-in for the value type of the map builder's putEntry.
package fields

interface FieldValue
