/*
 * Gives the core model's StreamInfo the name stream.StreamInfo for this package.
 */
package stream

typealias StreamInfo = com.lanvonex.core.model.StreamInfo
