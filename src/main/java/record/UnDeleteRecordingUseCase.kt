/*
 * Exposes recording.UnDeleteRecordingUseCase to callers in the record package.
 */
package record

typealias UnDeleteRecordingUseCase = recording.UnDeleteRecordingUseCase
