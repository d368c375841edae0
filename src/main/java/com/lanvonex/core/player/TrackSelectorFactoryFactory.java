/*
 * Produces TrackSelectorFactory objects for Dagger from an Android Context and an ExoPlayer
 * AdaptiveTrackSelection.Factory. get() resolves the context provider first and the selection
 * factory second, then newInstance passes both to the TrackSelectorFactory constructor.
 */
package com.lanvonex.core.player;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

public final class TrackSelectorFactoryFactory implements dagger.internal.Factory<TrackSelectorFactory> {
  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the ExoPlayer factory for adaptive track selection; it is requested again on every
   * get(), so whether each TrackSelectorFactory gets its own instance depends on that binding.
   */
  private final javax.inject.Provider<AdaptiveTrackSelection.Factory> trackSelectionFactoryProvider;

  public TrackSelectorFactoryFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AdaptiveTrackSelection.Factory> trackSelectionFactoryProvider) {
    this.contextProvider = contextProvider;
    this.trackSelectionFactoryProvider = trackSelectionFactoryProvider;
  }

  @Override
  public TrackSelectorFactory get() {
    return newInstance(contextProvider.get(), trackSelectionFactoryProvider.get());
  }

  public static TrackSelectorFactoryFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AdaptiveTrackSelection.Factory> trackSelectionFactoryProvider) {
    return new TrackSelectorFactoryFactory(contextProvider, trackSelectionFactoryProvider);
  }

  public static TrackSelectorFactory newInstance(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    return new TrackSelectorFactory(context, trackSelectionFactory);
  }
}
