/*
 * Gives qa code buildconfig.BuildConfigProvider under its own package.
 */
package qa

typealias BuildConfigProvider = buildconfig.BuildConfigProvider
