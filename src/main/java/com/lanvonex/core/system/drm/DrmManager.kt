package com.lanvonex.core.system.drm

/** The DRM manager as the app graph exposes it (ApplicationComponent.drmManager()); no caller reads a member yet. */
interface DrmManager
