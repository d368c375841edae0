package com.lanvonex.core.dagger.application;

/**
 * Empty class
 */
public final class EmptyModule {
}
