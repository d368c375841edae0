/*
 * Lets this package refer to the core PinRepository as PinRepository.
 */
package kg

typealias PinRepository = com.lanvonex.core.pin.PinRepository
