/*
 * Wraps one ChannelData as a PlayerAction that carries it.
 */
package com.lanvonex.mobile.components.mediaplayer

import channels.ChannelData

class ChannelDataState(val channel: ChannelData) : PlayerAction()
