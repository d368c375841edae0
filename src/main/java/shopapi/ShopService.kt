package shopapi

import io.reactivex.Completable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The backend's shop calls. */
interface ShopService {

    /** Tells the backend that the store holds a purchase of [sku] for the signed-in account. */
    @FormUrlEncoded
    @POST("zapi/v3/shop/purchases")
    fun notifyPurchase(@Field("sku") sku: String): Completable
}
