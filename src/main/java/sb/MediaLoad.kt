package sb

/** The load-request use case and its input under the names the load-request factory uses. */
typealias BuildMediaLoadRequestDataUseCase = app.mediaload.BuildMediaLoadRequestDataUseCase
typealias MediaLoadRequestInput = app.mediaload.MediaLoadRequestInput
