/*
 * Names TeaserCollectionPresenter2 TeaserCollectionRepository, visible only within this module.
 */
package com.lanvonex.core.component.hub.teaser.collection

internal typealias TeaserCollectionRepository = TeaserCollectionPresenter2
