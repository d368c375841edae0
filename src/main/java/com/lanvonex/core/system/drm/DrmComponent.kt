package com.lanvonex.core.system.drm

/** The DRM subgraph of the core component; nothing in the app calls a member of it yet. */
interface DrmComponent
