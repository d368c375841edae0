package com.lanvonex.core.player

import android.content.Context
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection

/** TrackSelectorFactory under the name AppModule.providePlayer takes. */
class PlayerController(context: Context, trackSelectionFactory: AdaptiveTrackSelection.Factory) :
    TrackSelectorFactory(context, trackSelectionFactory)
