// Stand-in: Retrofit's RxJava 2 call adapter for the short-named RxJava types (w_2, o_2, l_2, h_2,
// b_2): a call is adapted as its RxJava 2 type and handed back wrapped in the short-named one.
package xl

import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ShortNameCallAdapterFactory private constructor(
    private val rxJava2CallAdapterFactory: RxJava2CallAdapterFactory
) : CallAdapter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rxClass = when (getRawType(returnType)) {
            w_2::class.java -> Single::class.java
            o_2::class.java -> Observable::class.java
            l_2::class.java -> Maybe::class.java
            h_2::class.java -> Flowable::class.java
            b_2::class.java -> Completable::class.java
            else -> return null
        }
        val rxType = if (returnType is ParameterizedType) {
            TypeToken.getParameterized(rxClass, *returnType.actualTypeArguments).type
        } else {
            rxClass
        }
        val delegate = rxJava2CallAdapterFactory.get(rxType, annotations, retrofit) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            override fun adapt(call: Call<Any>): Any = when (val adapted = delegate.adapt(call)) {
                is Single<*> -> w_2(adapted as Single<Any>)
                is Observable<*> -> o_2(adapted as Observable<Any>)
                is Maybe<*> -> l_2(adapted as Maybe<Any>)
                is Flowable<*> -> h_2(adapted as Flowable<Any>)
                is Completable -> b_2(adapted)
                else -> adapted
            }
        }
    }

    companion object {
        /**
         * Only create() is offered here, unlike Retrofit's RxJava2CallAdapterFactory, which also
         * has createAsync() and createWithScheduler(Scheduler); each call adapted here therefore
         * runs synchronously on the thread that subscribes.
         */
        @JvmStatic
        fun create(): ShortNameCallAdapterFactory = ShortNameCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }
}
