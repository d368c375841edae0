package com.lanvonex.core.epg

/** Brings the stored guide up to date. */
interface EpgUpdater : EpgStore
