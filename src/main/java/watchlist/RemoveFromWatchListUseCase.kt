package watchlist

import com.lanvonex.core.model.TeasableType
import io.reactivex.Completable

/** Takes a VOD title off the user's watch list. */
class RemoveFromWatchListUseCase(private val vodWatchListRepository: VodWatchListRepository) {

    fun execute(request: RemoveFromWatchListRequest): Completable =
        vodWatchListRepository.remove(request.teasableId, request.teasableType)

    data class RemoveFromWatchListRequest(val teasableId: String, val teasableType: TeasableType)
}
