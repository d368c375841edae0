/*
 * Builds TrackingDispatcher objects from a Set of TrackingReporter. get() obtains the set from the
 * stored a_2, and newInstance passes it to the TrackingDispatcher constructor. create() is a
 * static shorthand for this class's constructor.
 */
package tracking2;

import java.util.Set;

import mm.a_2;
import rk.d_2;

public final class EventSetFactory implements d_2<TrackingDispatcher> {
  private final a_2<Set<TrackingReporter>> eventsProvider;

  public EventSetFactory(a_2<Set<TrackingReporter>> eventsProvider) {
    this.eventsProvider = eventsProvider;
  }

  @Override
  public TrackingDispatcher get() {
    return newInstance(eventsProvider.get());
  }

  public static EventSetFactory create(a_2<Set<TrackingReporter>> eventsProvider) {
    return new EventSetFactory(eventsProvider);
  }

  public static TrackingDispatcher newInstance(Set<TrackingReporter> events) {
    return new TrackingDispatcher(events);
  }
}
