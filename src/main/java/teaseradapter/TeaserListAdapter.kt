package teaseradapter

import app.hub.listener.TrackingObjectProvider
import hub.teaser.adapter.TeaserDiffCallbacks
import hub.teaser.adapter.TeaserWidth

/** Teasers in list rows, each as wide as the list. */
class TeaserListAdapter(collectionTrackingProvider: TrackingObjectProvider) :
    TeaserDiffCallbacks(collectionTrackingProvider, TeaserWidth.MATCH_PARENT)
