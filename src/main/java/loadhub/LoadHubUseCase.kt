/*
 * Makes hubusecase.LoadHubUseCase available under the same name in this package.
 */
package loadhub

typealias LoadHubUseCase = hubusecase.LoadHubUseCase
