/*
 * Lets this package use recording.RecordSeriesUseCase under this name.
 */
package recordingusecase

typealias RecordSeriesUseCase = recording.RecordSeriesUseCase
