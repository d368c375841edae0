package order

import io.reactivex.Single
import vod.VodApi

/** Orders a VOD title under one of its terms; the answer says how long a rental lasts. */
class VodOrderUseCase(private val vodApi: VodApi) {

    fun execute(request: Request): Single<VodApi.VodOrderResponse> = when (request) {
        is Request.VodOrderPurchaseRequest -> vodApi.orderVod(request.teasableId, request.termToken)
    }

    sealed class Request {
        /** Orders [teasableId] under the term whose token is [termToken]. */
        data class VodOrderPurchaseRequest(val teasableId: String, val termToken: String) : Request()
    }
}
