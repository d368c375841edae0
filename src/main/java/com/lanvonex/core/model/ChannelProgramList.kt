package com.lanvonex.core.model

/** The guide's programmes of one channel. */
data class ChannelProgramList(val cid: String, val programInfoList: List<ProgramInfo>)
