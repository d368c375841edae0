/*
 * Abstract base for analytics events, where each subclass supplies only the event name.
 */
package tracking2;

public abstract class AnalyticsEvent {

    public abstract String getName();
}
