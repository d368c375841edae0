/*
 * Builds a TeaserCollectionPresenter for a collection by asking the repository factory for a
 * repository with the given id, page size, description flag and provider-teaser flag, and reusing
 * the injected collaborators. A new SeasonAnalytics is made on each call, so each presenter keeps
 * its own selection state.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.android.coremodule.util.SimpleTimer
import ie.OfflineMetadataDataSourceProvider
import jc.SeasonAnalytics
import lc.SeasonTracker
import tracking2.TrackingDispatcher

/**
 * Presenter Factory for Teasers
 */
class TeaserCollectionPresenterFactory(
    private val teaserCollectionRepositoryFactory: TeaserCollectionFactory,
    private val simpleTimer: SimpleTimer,
    private val trackingHelper: TrackingDispatcher,
    private val batchRecordingRemovalUseCase: SeasonTracker,
    private val teaserLogoDescriptionProvider: TeaserCollectionTitleMapper,
    private val offlineMetadataDataSourceProvider: OfflineMetadataDataSourceProvider
) {

    /**
     * providerTeasersEnabled defaults to true when callers omit it.
     */
    fun create(teaserCollectionId: String, pageSize: Int, teaserHideDescription: Boolean, providerTeasersEnabled: Boolean = true): TeaserCollectionPresenter = TeaserCollectionPresenter(
        teaserCollectionRepositoryFactory.createTeaserCollection(
            teaserCollectionId,
            pageSize, teaserHideDescription, providerTeasersEnabled
        ),
        simpleTimer,
        trackingHelper,
        batchRecordingRemovalUseCase,
        SeasonAnalytics(),
        teaserLogoDescriptionProvider,
        offlineMetadataDataSourceProvider
    )
}
