/*
 * Gives UpdateUpgInteractor the second name ChannelUpdateInteractor; both are one type.
 */
package com.lanvonex.core.epg

typealias ChannelUpdateInteractor = UpdateUpgInteractor
