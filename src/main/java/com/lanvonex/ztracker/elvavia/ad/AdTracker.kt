package com.lanvonex.ztracker.elvavia.ad

import tracker.Tracker

/**
 * Tracker interface for ad events.
 */
interface AdTracker : Tracker
