// Stand-in for firebase events.Publisher: delivers an event to its subscribers.
package app.eventbus;

public interface EventPublisher {
    void publish(Event event);
}
