package com.lanvonex.core.model.watchintent

import app.injection2.VodStatusRepository
import movies.VodMovieRepository
import subscription.VodSubscriptionUtils

/**
 * The parts that a film's watch params are made of (the film, its status, the term it plays under),
 * as VodMovieWatchIntentParamsFactory_Factory builds it; no caller calls a member of it: the film's
 * details make their params themselves.
 */
class VodMovieWatchIntentParamsFactory(
    private val vodMovieRepository: VodMovieRepository,
    private val vodStatusRepository: VodStatusRepository,
    private val vodSubscriptionUtils: VodSubscriptionUtils
)
