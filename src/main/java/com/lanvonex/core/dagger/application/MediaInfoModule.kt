/*
 * Supplies the objects that assemble media info and media-load requests. Parameterless methods
 * create fresh, stateless-looking instances, and the rest forward their arguments to constructors.
 * Outputs chain into inputs: ContentIdFactory and Gson feed MediaInfoBuilderFactory, and Gson also
 * feeds CastMediaInfoMapper, which feeds CustomDataParser. Five of the outputs together feed
 * MediaInfoFactory. Each call builds a new object, so any sharing depends on how callers cache the
 * results.
 */
package com.lanvonex.core.dagger.application

import app.cast2.CastMediaInfoMapper
import app.mediainfo.ContentIdFactory
import app.mediainfo.MediaInfoBuilderFactory
import app.mediainfo.MediaInfoCustomDataFactory
import app.mediainfo.MediaInfoFactory
import app.mediainfo.MetaDataBuilder
import app.mediaload.BuildMediaLoadRequestDataUseCase
import app.mediaload.CustomDataParser
import app.time.CurrentTimeCalculator
import app.time.DurationCalculator
import app.time.StartAbsoluteTimeCalculator
import com.google.gson.Gson

class MediaInfoModule {

    /**
     * Despite its name, this returns a BuildMediaLoadRequestDataUseCase whose only input is the
     * CurrentTimeCalculator.
     */
    fun provideTimeBasedInfo(
        currentTimeCalculator: CurrentTimeCalculator
    ): BuildMediaLoadRequestDataUseCase {
        return BuildMediaLoadRequestDataUseCase(currentTimeCalculator)
    }

    fun provideContentIdFactory(): ContentIdFactory {
        return ContentIdFactory()
    }

    fun provideCurrentTimeCalculator(): CurrentTimeCalculator {
        return CurrentTimeCalculator()
    }

    fun provideDurationCalculator(): DurationCalculator {
        return DurationCalculator()
    }

    /**
     * The parameter named as a deserializer is the CastMediaInfoMapper that
     * provideCustomDataDeserializer produces.
     */
    fun provideCustomDataParser(
        mediaInfoCustomDataDeserializer: CastMediaInfoMapper,
    ): CustomDataParser {
        return CustomDataParser(mediaInfoCustomDataDeserializer)
    }

    /**
     * The same Gson type is needed here and by provideCustomDataDeserializer.
     */
    fun provideMediaInfoBuilderFactory(
        contentIdFactory: ContentIdFactory,
        gson: Gson
    ): MediaInfoBuilderFactory {
        return MediaInfoBuilderFactory(contentIdFactory, gson)
    }

    fun provideCustomDataDeserializer(gson: Gson): CastMediaInfoMapper {
        return CastMediaInfoMapper(gson)
    }

    fun provideMediaInfoCustomDataFactory(): MediaInfoCustomDataFactory {
        return MediaInfoCustomDataFactory()
    }

    /**
     * Returns a MediaInfoFactory, not a type named provider. Its five parameters match the outputs
     * of the neighbouring provide methods and are passed positionally, so their order must follow
     * the constructor.
     */
    fun provideMediaInfoProvider(
        mediaInfoCustomDataFactory: MediaInfoCustomDataFactory,
        mediaInfoBuilderFactory: MediaInfoBuilderFactory,
        metaDataBuilder: MetaDataBuilder,
        startAbsoluteTimeCalculator: StartAbsoluteTimeCalculator,
        durationCalculator: DurationCalculator,
    ): MediaInfoFactory {
        return MediaInfoFactory(
            mediaInfoCustomDataFactory,
            mediaInfoBuilderFactory,
            metaDataBuilder,
            startAbsoluteTimeCalculator,
            durationCalculator
        )
    }

    fun provideMetaDataBuilder(): MetaDataBuilder {
        return MetaDataBuilder()
    }

    fun provideStartAbsoluteTimeCalculator(): StartAbsoluteTimeCalculator {
        return StartAbsoluteTimeCalculator()
    }
}
