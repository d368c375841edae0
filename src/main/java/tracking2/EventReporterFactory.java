/*
 * get() obtains a TrackingDispatcher from the stored a_2, and newInstance wraps it in a new
 * TrackingBatcher. create() is a static shorthand for this class's constructor.
 */
package tracking2;

import mm.a_2;
import rk.d_2;

public final class EventReporterFactory implements d_2<TrackingBatcher> {
  private final a_2<TrackingDispatcher> eventSetProvider;

  public EventReporterFactory(a_2<TrackingDispatcher> eventSetProvider) {
    this.eventSetProvider = eventSetProvider;
  }

  @Override
  public TrackingBatcher get() {
    return newInstance(eventSetProvider.get());
  }

  public static EventReporterFactory create(a_2<TrackingDispatcher> eventSetProvider) {
    return new EventReporterFactory(eventSetProvider);
  }

  public static TrackingBatcher newInstance(TrackingDispatcher eventSet) {
    return new TrackingBatcher(eventSet);
  }
}
