/*
 * Exposes recording.RecordNpvrEpisodeUseCase to callers in the record package.
 */
package record

typealias RecordNpvrEpisodeUseCase = recording.RecordNpvrEpisodeUseCase
