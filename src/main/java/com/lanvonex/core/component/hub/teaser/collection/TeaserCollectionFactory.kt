/*
 * Builds a TeaserCollectionPresenter2 for one teaser collection. It combines the per-call id, page
 * size and display flags with the data sources, repositories, mappers and settings injected once
 * into the factory. Each call to createTeaserCollection asks the provider for a data source and
 * passes it, together with the shared collaborators, to the presenter.
 */
package com.lanvonex.core.component.hub.teaser.collection

import channels.ChannelsDataSource
import app.config2.AppSettings
import factory.ProviderTeaserFactory
import factory.TeaserFactory
import progress.ProgressRepository
import recording.CollectionCache
import app.injection2.VodStatusRepository

class TeaserCollectionFactory(
    private val teaserCollectionZapiDataSourceProvider: mm.a_2<TeaserCollectionZapiDataSource>,
    private val teaserFactory: TeaserFactory,
    private val channelsDataSource: ChannelsDataSource,
    private val isRecordingPlayingDataSource: RecordingTeaserCollection,
    private val isSeriesRecordingActiveDataSource: SeriesRecordingStatusCollector,
    private val vodStatusRepository: VodStatusRepository,
    private val progressRepository: ProgressRepository,
    private val localRecordingRepository: CollectionCache,
    private val localRecordingTeaserFactory: LocalRecordingTeaserMapper,
    private val providerTeaserFactory: ProviderTeaserFactory,
    private val variant: AppSettings,
) {

    /**
     * teaserDescriptionHidden defaults to true when a caller omits it. The other three values must
     * come from the caller on every call.
     */
    internal fun createTeaserCollection(
        teaserCollectionId: String,
        pageSize: Int,
        providerTeasersEnabled: Boolean,
        teaserDescriptionHidden: Boolean = true,
    ): TeaserCollectionPresenter2 {
        // Arguments are passed by position, so their order must match the presenter's constructor.
        // Two adjacent Boolean flags or repositories placed in the wrong order would still
        // compile.
        return TeaserCollectionPresenter2(
            teaserCollectionId,
            pageSize,
            teaserCollectionZapiDataSourceProvider.get(),
            teaserFactory,
            channelsDataSource,
            isRecordingPlayingDataSource,
            isSeriesRecordingActiveDataSource,
            vodStatusRepository,
            progressRepository,
            providerTeasersEnabled,
            teaserDescriptionHidden,
            localRecordingRepository,
            localRecordingTeaserFactory,
            providerTeaserFactory,
            variant,
        )
    }
}
