package ai

import com.lanvonex.core.component.hub.hubcontent.HubContentType
import hubtoggle.HubToggleView
import javax.inject.Inject

/**
 * Switches the hub between the teaser list and the media app. The toggle's label names the content
 * a click switches to, so it shows the other type than the one selected.
 */
class HubToggleSwitchPresenter @Inject constructor() {

    private var view: HubToggleView? = null
    private var selectedType = HubContentType.LIST

    fun attachView(view: HubToggleView) {
        this.view = view
        showLabel()
    }

    fun detach() {
        view = null
    }

    fun onMediaAppClicked() = select(HubContentType.MEDIA_APP)

    fun onListClicked() = select(HubContentType.LIST)

    private fun select(type: HubContentType) {
        selectedType = type
        showLabel()
        view?.onContentTypeSelected(type)
    }

    private fun showLabel() {
        when (selectedType) {
            HubContentType.LIST -> view?.showMediaAppLabel()
            HubContentType.MEDIA_APP -> view?.showListLabel()
        }
    }
}
