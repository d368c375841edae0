package usecase

/** The load-request use case under the name the cast module uses. */
typealias BuildMediaLoadRequestDataUseCase = app.mediaload.BuildMediaLoadRequestDataUseCase
