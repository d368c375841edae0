/*
 * Exposes recording.CancelRecordingUseCase to callers in the record package.
 */
package record

typealias CancelRecordingUseCase = recording.CancelRecordingUseCase
