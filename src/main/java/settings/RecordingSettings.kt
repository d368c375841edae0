package settings

/** The user's recording settings, handed to RecordingViewStateProvider. */
class RecordingSettings
