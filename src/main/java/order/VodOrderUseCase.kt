package order

import app.injection2.VodStatusRepository
import io.reactivex.Single
import schedulers.RxSchedulers
import vod.VodApi

/**
 * Orders a VOD title under one of its terms; the answer says how long a rental lasts, and the
 * title's new status goes to the status repository, so its screens show it owned.
 */
class VodOrderUseCase(private val vodApi: VodApi, private val vodStatusRepository: VodStatusRepository) {

    fun execute(request: Request): Single<VodApi.VodOrderResponse> = when (request) {
        is Request.VodOrderPurchaseRequest -> vodApi.orderVod(request.teasableId, request.termToken)
            .subscribeOn(RxSchedulers.io())
            .doOnSuccess { response -> response.vodStatus?.let { vodStatusRepository.replace(it) } }
        is VodOrderParams.Order -> execute(Request.VodOrderPurchaseRequest(request.teasableId, request.termToken))
    }

    sealed class Request {
        /** Orders [teasableId] under the term whose token is [termToken]. */
        data class VodOrderPurchaseRequest(val teasableId: String, val termToken: String) : Request()
    }

    /** The order request under the name the season presenter uses. */
    class VodOrderParams {
        data class Order(val teasableId: String, val termToken: String) : Request()
    }
}
