// Stand-in for Firebase ComponentFactory under its other renamed name.
package components

typealias ComponentCreator = InstanceFactory
