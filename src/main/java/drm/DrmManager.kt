package drm

/** MediaTrackRepository under the name AppModule.providePlayer takes. */
class DrmManager : tracks.MediaTrackRepository()
