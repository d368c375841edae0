package recording

import com.lanvonex.core.model.SeriesSummaryInfo
import com.lanvonex.core.service.retrofit.ZapiClient
import io.reactivex.BackpressureStrategy
import xl.h_2

/**
 * The series the user records, as the last loaded playlist lists them.
 */
class RecordedTvSeriesRepository(private val zapiClient: ZapiClient) {

    val recordedSeries: h_2<Set<SeriesSummaryInfo>>
        get() = h_2(
            zapiClient.observePlaylist()
                .map { it.seriesRecordings.toSet() }
                .toFlowable(BackpressureStrategy.LATEST)
        )
}
