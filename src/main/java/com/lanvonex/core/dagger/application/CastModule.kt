/*
 * Dagger bindings for casting: one CastMediaMapper per cast scope is shared by the media info
 * provider and by every MediaLoadRequestFactory, which combines that provider, the mapper and the
 * load-request use case.
 */
package com.lanvonex.core.dagger.application

import app.cast3.CastMediaInfoProvider
import app.cast3.CastMediaMapper
import app.cast3.MediaLoadRequestFactory
import channel.ChannelsDataSource
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.epg.EpgRepository
import dagger.Module
import dagger.Provides
import mediainfo.MediaInfoFactory
import usecase.BuildMediaLoadRequestDataUseCase
import app.injection.ZapiImageUrlFactory

@Module
class CastModule {

    @Provides
    @CastScope
    fun createCastMediaMapper(): CastMediaMapper = CastMediaMapper()

    /**
     * Unscoped, so each injection gets a new factory, while the mapper and provider inside it stay
     * the scoped instances.
     */
    @Provides
    fun createCastMediaLoader(
        mediaInfoMapper: CastMediaInfoProvider,
        castMediaMapper: CastMediaMapper,
        buildMediaLoadRequestDataUseCase: BuildMediaLoadRequestDataUseCase
    ): MediaLoadRequestFactory {
        return MediaLoadRequestFactory(mediaInfoMapper, castMediaMapper, buildMediaLoadRequestDataUseCase)
    }

    /**
     * Scoped like the mapper, so the provider built from the EPG, channel, image and logo sources
     * lives as long as the cast scope.
     */
    @Provides
    @CastScope
    fun createMediaInfoMapper(
        epgRepository: EpgRepository,
        zapiImageUrlFactory: ZapiImageUrlFactory,
        channelsDataSource: ChannelsDataSource,
        channelLogoUriFactory: ChannelLogoUriFactory,
        castMediaMapper: CastMediaMapper,
        mediaInfoFactory: MediaInfoFactory
    ): CastMediaInfoProvider {
        return CastMediaInfoProvider(
            epgRepository, zapiImageUrlFactory, channelsDataSource, channelLogoUriFactory, castMediaMapper,
            mediaInfoFactory
        )
    }
}
