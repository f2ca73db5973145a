// Stand-in for the firebase event payload type that a component declares it publishes.
package app.eventtypes;

public final class PublishableEvent {
}
