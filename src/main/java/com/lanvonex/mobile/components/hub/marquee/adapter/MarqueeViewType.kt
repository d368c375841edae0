/*
 * Makes marquee.MarqueeViewType usable from this package under the same name, without defining a
 * new type.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

typealias MarqueeViewType = marquee.MarqueeViewType
