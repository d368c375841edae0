package com.lanvonex.core.epg

/** The guide's provider that the app graph exposes (app.di2.AppComponent); nothing that is built calls a member of it yet. */
class EpgProvider
