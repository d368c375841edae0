/*
 * Exposes the orderoptions cast graph and its holder under the cast package.
 */
package cast

typealias CastComponent = app.vod.orderoptions.CastComponent

typealias CastComponentHolder = app.vod.orderoptions.CastComponentHolder
