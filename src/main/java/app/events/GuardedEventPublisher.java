/*
 * Wraps an EventPublisher and forwards publish only when the allowed set contains
 * PublishableEvent.class; otherwise it throws instead of delegating.
 */
package app.events;

import app.errors.CodedException;
import app.eventbus.Event;
import app.eventbus.EventPublisher;
import app.eventtypes.PublishableEvent;

import java.util.Set;

public final class GuardedEventPublisher implements EventPublisher {
    public final EventPublisher delegate;
    public final Set allowedEvents;

    public GuardedEventPublisher(Set allowedEvents, EventPublisher delegate) {
        this.allowedEvents = allowedEvents;
        this.delegate = delegate;
    }

    @Override
    public final void publish(Event event) {
        if (this.allowedEvents.contains(PublishableEvent.class)) {
            this.delegate.publish(event);
        } else {
            // The CodedException carries code 14 and a message that shows the event through its
            // toString.
            throw new CodedException("Attempting to publish an undeclared event " + ((Object) event) + ".", 14);
        }
    }
}
