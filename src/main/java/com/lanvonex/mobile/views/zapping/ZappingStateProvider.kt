package com.lanvonex.mobile.views.zapping

/** The zapping state's provider that the app graph exposes (app.di2.AppComponent); nothing that is built calls a member of it yet. */
class ZappingStateProvider
