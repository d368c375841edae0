/*
 * Yields a Set of TrackingReporter by handing an AdjustTracking, a BrazeTrackingReporter and a
 * GoogleAnalyticsTracking to AppModule.provideTrackers, with the result passed through f_2.e. The
 * module, not this class, decides how the three become set members and whether the set can be
 * changed. All three inputs are requested on each get() call in field order, and this class keeps
 * none of them.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.tracking.AdjustTracking;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;

import java.util.Set;

import mm.a_2;
import rk.d_2;
import rk.f_2;
import tracking2.BrazeTrackingReporter;
import tracking2.TrackingReporter;

/**
 * Factory for creating AppModule trackers.
 */
public final class TrackersSetFactory implements d_2<Set<TrackingReporter>> {

    private final AppModule module;
    private final a_2<AdjustTracking> adjustProvider;
    /**
     * Named eventProvider, but supplies the BrazeTrackingReporter, the module's second argument.
     */
    private final a_2<BrazeTrackingReporter> eventProvider;
    private final a_2<GoogleAnalyticsTracking> googleAnalyticsProvider;

    /**
     * Initialize Factory with app module, Adjust tracking, Braze tracking and GA
     *
     * @param module                the app module
     * @param adjustProvider        adjust tracking provider
     * @param eventProvider         braze tracking
     * @param googleAnalyticsProvider GA tracking
     */
    public TrackersSetFactory(final AppModule module,
                              final a_2<AdjustTracking> adjustProvider,
                              final a_2<BrazeTrackingReporter> eventProvider,
                              final a_2<GoogleAnalyticsTracking> googleAnalyticsProvider) {
        this.module = module;
        this.adjustProvider = adjustProvider;
        this.eventProvider = eventProvider;
        this.googleAnalyticsProvider = googleAnalyticsProvider;
    }

    public static TrackersSetFactory create(final AppModule module,
                                            final a_2<AdjustTracking> adjustProvider,
                                            final a_2<BrazeTrackingReporter> eventProvider,
                                            final a_2<GoogleAnalyticsTracking> googleAnalyticsProvider) {
        return new TrackersSetFactory(module, adjustProvider, eventProvider, googleAnalyticsProvider);
    }

    /**
     * Arguments reach provideTrackers in the order Adjust, Braze, Google Analytics. Adding a
     * reporter type means changing this signature, the fields, the constructor, create and get()
     * together.
     */
    public static Set<TrackingReporter> provideTrackers(final AppModule module,
                                                        final AdjustTracking adjustTracking,
                                                        final BrazeTrackingReporter brazeTrackingReporter,
                                                        final GoogleAnalyticsTracking googleAnalyticsTracking) {
        return f_2.e(module.provideTrackers(adjustTracking, brazeTrackingReporter, googleAnalyticsTracking));
    }

    @Override
    public Set<TrackingReporter> get() {
        // If any lookup throws, the later ones are skipped and no set is returned.
        return provideTrackers(module, adjustProvider.get(), eventProvider.get(),
                googleAnalyticsProvider.get());
    }
}
