// Stand-in: the in-app billing library's crossgrading manager: its interactor (CrossGradingInteractor)
// under the name that the app's graph (app.di2.AppModule) uses.
package com.lanvonex.android.iab.crossgrading

class CrossgradingManager(crossgradingClient: CrossgradingClient) : CrossGradingInteractor(crossgradingClient)
