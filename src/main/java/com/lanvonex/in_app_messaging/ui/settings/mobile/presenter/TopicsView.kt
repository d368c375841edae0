package com.lanvonex.in_app_messaging.ui.settings.mobile.presenter

import app.inappmessaging.model.InAppMessagesSettingsModel

/** The topic settings screen: the topics with their switches, and a progress indicator. */
interface TopicsView {
    fun showTopics(uiModels: List<InAppMessagesSettingsModel>)
    fun showLoading()
    fun hideLoading()
}
