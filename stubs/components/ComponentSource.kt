// Stand-in for Firebase ComponentContainer as a type.
package components

interface ComponentSource
