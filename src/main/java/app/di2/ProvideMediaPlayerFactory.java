/*
 * Offers AppModule.provideMediaPlayer as a static call that builds the
 * MobileVideoControllerPresenter from two dozen collaborators: player controls, time and program
 * info, stream info state, casting, EPG, image and logo URL factories, ad handling, tracking,
 * fast-forward restriction and device identity. Every argument is forwarded to the module in the
 * same order it is received. One argument, the bottom sheet, is forwarded as a Provider and not a
 * resolved instance, so the presenter decides when, and how often, to obtain a sheet.
 */
package app.di2;

import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.views.gt12.FastForwardRestriction;
import com.lanvonex.core.views.gt12.PlayableAdController;
import com.lanvonex.mobile.components.bottomsheet.MediaTrackSheetView;
import com.lanvonex.mobile.components.mediaplayer.MobilePlayerControls;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter;

import javax.inject.Provider;

import app.player.ads.AdBreakMapper;
import ads.flags.AdMarkerCheck;
import ads.flags.AdMarkersResolver;
import app.injection.ImageUrlFactory;
import app.injection.ProgramInfoHelper;
import app.injection.VideoControllerDependencies;

import ads.ui.ColorFormatter;
import ads.ui.StringResolver;
import ads.ui.CurrentProgramHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import jalnenix.CastCoordinator;
import id.InstanceIdProvider;
import providers.LocalBroadcastProvider;
import providers.TimeProvider;
import streaminfo.StreamInfoViewState;
import streaminfo.StreamInfoViewStateProvider;
import tracking.EventTracker;

/**
 * Implements dagger's Factory for the presenter type; construction goes through the static
 * provideMediaPlayer below.
 */
public final class ProvideMediaPlayerFactory implements Factory<MobileVideoControllerPresenter> {

    /**
     * Caller and module must agree on the argument order, since several parameters differ only by
     * position once passed along.
     */
    public static MobileVideoControllerPresenter provideMediaPlayer(
            AppModule module,
            MobilePlayerControls playerControls,
            LocalBroadcastProvider localBroadcastProvider,
            ProgramInfoHelper programInfoHelper,
            TimeProvider timeProvider,
            VideoControllerDependencies localVideoControllerPresenterDependencies,
            Provider<MediaTrackSheetView> bottomSheetProvider,
            StreamInfoViewState streamInfoViewState,
            StreamInfoViewStateProvider streamInfoViewStateProvider,
            ColorFormatter colorFormatter,
            CastCoordinator castCoordinator,
            EpgRepository epgRepository,
            ImageUrlFactory imageUrlFactory,
            ChannelLogoUriFactory channelLogoUriFactory,
            AdBreakMapper adBreakMapper,
            PlayableAdController playableAdController,
            StringResolver stringResolver,
            EventTracker tracker,
            FastForwardRestriction fastForwardRestriction,
            AdMarkerCheck adMarkerCheck,
            AdMarkersResolver adMarkersResolver,
            InstanceIdProvider instanceIdProvider,
            CurrentProgramHolder currentProgramHolder,
            DeviceIdentifier deviceIdentifier) {
        // bottomSheetProvider stays unresolved here, so no MediaTrackSheetView is created until
        // the presenter calls get() on it; a null presenter from the module throws.
        return Preconditions.checkNotNullFromProvides(
                module.provideMediaPlayer(playerControls,
                        localBroadcastProvider,
                        programInfoHelper,
                        timeProvider,
                        localVideoControllerPresenterDependencies,
                        bottomSheetProvider,
                        streamInfoViewState,
                        streamInfoViewStateProvider,
                        colorFormatter,
                        castCoordinator,
                        epgRepository,
                        imageUrlFactory,
                        channelLogoUriFactory,
                        adBreakMapper,
                        playableAdController,
                        stringResolver,
                        tracker,
                        fastForwardRestriction,
                        adMarkerCheck,
                        adMarkersResolver,
                        instanceIdProvider,
                        currentProgramHolder,
                        deviceIdentifier)
        );
    }

    @Override
    public MobileVideoControllerPresenter get() {
        return null;
    }
}
