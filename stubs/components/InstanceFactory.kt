// Stand-in for Firebase ComponentFactory: makes a component's instance from the container.
package components

interface InstanceFactory {
    fun create(container: ComponentSource): Any?
}
