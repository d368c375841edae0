package subscription

import com.lanvonex.core.model.Term
import com.lanvonex.core.model.TermsCatalog
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType

/**
 * Answers what a title's terms catalogs and the user's status allow: a catalog with a package
 * name is a subscription package, one of a [VodType.TVOD] or [VodType.EST] type is an order.
 */
open class VodSubscriptionUtils {

    /** Orderable as soon as one catalog rents or sells the title; otherwise only a package gives it. */
    fun getSubscriptionType(termsCatalog: List<TermsCatalog>?): SubscriptionType =
        if (termsCatalog.orEmpty().any { it.vodType == VodType.TVOD || it.vodType == VodType.EST }) {
            SubscriptionType.ORDERABLE
        } else {
            SubscriptionType.ONLY_SUBSCRIBABLE
        }

    /** The name of the title's first subscription package, if it has one. */
    fun getPackageName(termsCatalog: List<TermsCatalog>?): String? =
        termsCatalog.orEmpty().firstNotNullOfOrNull { it.packageName?.takeIf(String::isNotBlank) }

    /** Whether the user holds one of the title's subscription packages. */
    fun hasActivePackage(termsCatalog: List<TermsCatalog>?): Boolean =
        termsCatalog.orEmpty().any { it.packageName != null && it.packageActive }

    /**
     * Whether the user may watch the title: through an active package, a rental that has not run
     * out, or a purchase.
     */
    fun isSubscribed(vodMovie: VodMovie, vodStatus: VodStatus?): Boolean =
        hasActivePackage(vodMovie.termsCatalog) || (vodStatus != null && !vodStatus.expired &&
            when (vodStatus.vodType) {
                VodType.EST -> true
                VodType.TVOD -> (vodStatus.orderedUntilTimestamp ?: 0L) * 1000 > System.currentTimeMillis()
                else -> false
            })

    fun isAccessible(vodMovie: VodMovie, vodStatus: VodStatus?): Boolean = isSubscribed(vodMovie, vodStatus)

    /** The term playback runs under: the first term of an active package. */
    fun resolveTerm(termsCatalog: List<TermsCatalog>?): Term? =
        termsCatalog.orEmpty()
            .filter { it.packageName != null && it.packageActive }
            .firstNotNullOfOrNull { it.terms?.firstOrNull() }
}
