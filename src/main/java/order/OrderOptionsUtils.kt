package order

import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.model.TermsCatalog
import com.lanvonex.core.model.VodQuality
import com.lanvonex.core.model.VodType

/** Turns a title's terms catalogs into order options, and an option back into the term it names. */
object OrderOptionsUtils {

    /** One option per priced term of the catalog of [vodType]; none without such a catalog. */
    fun getOrderOptions(termsCatalog: List<TermsCatalog>?, vodType: VodType): List<OrderOptionViewState> =
        termsCatalog.orEmpty()
            .filter { it.vodType == vodType }
            .flatMap { catalog -> catalog.terms.orEmpty() }
            .filter { !it.price.isNullOrBlank() }
            .map { term -> OrderOptionViewState(vodType, term.quality ?: VodQuality.UNKNOWN, term.price.orEmpty(), term.token) }

    /** The token of the term [orderOptionViewState] was made from, if the catalog still offers it. */
    fun getTermId(termsCatalog: List<TermsCatalog>, orderOptionViewState: OrderOptionViewState): String? =
        termsCatalog
            .filter { it.vodType == orderOptionViewState.vodType }
            .flatMap { it.terms.orEmpty() }
            .find { it.token != null && it.token == orderOptionViewState.token }
            ?.token

    /** [getTermId] under the name the season presenter uses. */
    fun getTermsCatalogId(termsCatalog: List<TermsCatalog>, orderOptionViewState: OrderOptionViewState): String? =
        getTermId(termsCatalog, orderOptionViewState)
}
