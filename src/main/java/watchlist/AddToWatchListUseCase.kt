package watchlist

import com.lanvonex.core.model.TeasableType
import io.reactivex.Completable

/** Puts a VOD title on the user's watch list. */
class AddToWatchListUseCase(private val vodWatchListRepository: VodWatchListRepository) {

    fun execute(request: AddToWatchListRequest): Completable =
        vodWatchListRepository.add(request.teasableId, request.teasableType)

    data class AddToWatchListRequest(val teasableId: String, val teasableType: TeasableType)
}
