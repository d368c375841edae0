/*
 * Exposes recording.RecordSeriesUseCase to callers in the record package.
 */
package record

typealias RecordSeriesUseCase = recording.RecordSeriesUseCase
