package com.lanvonex.core.dagger.application

/**
 * The graph of the signed-in session, built by AppInjection.
 */
interface SessionComponent
