package com.lanvonex.core.dagger.application

/**
 * The graph of the network stack, built by AppInjection.
 */
interface NetworkComponent
