/*
 * Builds PlayerController objects from six held providers. create and the constructor only store
 * the providers. get reads each provider once, in constructor order, and hands the values to
 * newInstance, which calls the PlayerController constructor. As a result, every get call returns a
 * new controller. newInstance can also be called directly with values that are already built.
 */
package player.controller;

import cast.CastPrefs;

import com.lanvonex.core.player.PlayerControl;
import com.lanvonex.core.service.retrofit.WatchManager;

import app.config2.AppPrefs;
import config.PlaybackReporter;

import jalnenix.CastCoordinator;

import mm.a_2;

import rk.d_2;

public final class PlayerControllerFactory implements d_2<PlayerController> {

    /**
     * Each provider's type matches the PlayerController constructor parameter at the same
     * position, and get passes them in that order. If the controller's parameter list changes,
     * both get and newInstance must change to match.
     */
    private final a_2<WatchManager> serviceProvider;
    private final a_2<CastPrefs> viewProvider;
    private final a_2<PlayerControl> playbackStateProvider;
    private final a_2<AppPrefs> analyticsProvider;
    private final a_2<CastCoordinator> deviceSelectionProvider;
    private final a_2<PlaybackReporter> playbackReporterProvider;

    public PlayerControllerFactory(a_2<WatchManager> serviceProvider, a_2<CastPrefs> viewProvider, a_2<PlayerControl> playbackStateProvider,
                                   a_2<AppPrefs> analyticsProvider, a_2<CastCoordinator> deviceSelectionProvider, a_2<PlaybackReporter> playbackReporterProvider) {
        this.serviceProvider = serviceProvider;
        this.viewProvider = viewProvider;
        this.playbackStateProvider = playbackStateProvider;
        this.analyticsProvider = analyticsProvider;
        this.deviceSelectionProvider = deviceSelectionProvider;
        this.playbackReporterProvider = playbackReporterProvider;
    }

    public static PlayerControllerFactory create(a_2<WatchManager> serviceProvider, a_2<CastPrefs> viewProvider, a_2<PlayerControl> playbackStateProvider,
                                                 a_2<AppPrefs> analyticsProvider, a_2<CastCoordinator> deviceSelectionProvider, a_2<PlaybackReporter> playbackReporterProvider) {
        return new PlayerControllerFactory(
                serviceProvider, viewProvider, playbackStateProvider, analyticsProvider, deviceSelectionProvider, playbackReporterProvider
        );
    }

    public static PlayerController newInstance(WatchManager service, CastPrefs view, PlayerControl playbackState, AppPrefs analytics,
                                               CastCoordinator deviceSelection, PlaybackReporter playbackReporter) {
        return new PlayerController(
                service, view, playbackState, analytics, deviceSelection, playbackReporter
        );
    }

    /**
     * Nothing is cached: two calls give two separate PlayerController objects, even if the
     * providers return the same dependencies.
     */
    @Override
    public PlayerController get() {
        return newInstance(serviceProvider.get(), viewProvider.get(), playbackStateProvider.get(),
                analyticsProvider.get(), deviceSelectionProvider.get(), playbackReporterProvider.get()
        );
    }
}
