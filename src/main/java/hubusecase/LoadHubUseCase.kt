package hubusecase

import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubPageRepository
import schedulers.RxSchedulers
import xl.l_2

/**
 * Loads a hub page: the repository's own page by default, or an editorial page by its id. The
 * ZAPI call answers on the caller's thread, so it goes on io.
 */
class LoadHubUseCase(private val hubPageRepository: HubPageRepository) {

    fun execute(request: Request): l_2<HubPage> =
        when (request) {
            Request.Default -> hubPageRepository.page()
            is Request.EditorialPage -> hubPageRepository.loadPage(request.contentId)
        }.o(RxSchedulers.io())

    sealed class Request {
        object Default : Request()
        data class EditorialPage(val contentId: String) : Request()
    }
}
