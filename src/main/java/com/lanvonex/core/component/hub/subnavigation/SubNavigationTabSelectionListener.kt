/*
 * Gives SubNavigationBaseView a second name; the two are interchangeable.
 */
package com.lanvonex.core.component.hub.subnavigation

typealias SubNavigationTabSelectionListener<T> = SubNavigationBaseView<T>
