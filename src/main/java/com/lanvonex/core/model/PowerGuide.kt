package com.lanvonex.core.model

/** The programme guide (power guide) of the ZAPI backend. */
object PowerGuide {

    /** Stands for "no programme found": a guide entry with no data and no channel. */
    @JvmField
    val INVALID_PROGRAM_INFO: ProgramInfo = ProgramInfo.emptyProgramInfoWithCid("")
}
