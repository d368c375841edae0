package teaseradapter

import app.hub.listener.TrackingObjectProvider
import hub.teaser.adapter.TeaserDiffCallbacks
import hub.teaser.adapter.TeaserWidth

/** Teasers in grid cells, each at its layout's own width. */
class TeaserGridAdapter(collectionTrackingProvider: TrackingObjectProvider) :
    TeaserDiffCallbacks(collectionTrackingProvider, TeaserWidth.DEFAULT)
