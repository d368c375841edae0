/*
 * Makes order.OrderOptionsUtils available from the uc package under the same name.
 */
package uc

typealias OrderOptionsUtils = order.OrderOptionsUtils
