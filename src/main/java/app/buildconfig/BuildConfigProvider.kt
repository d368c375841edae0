/*
 * Lets package app.buildconfig use buildconfig.BuildConfigProvider under its short name.
 */
package app.buildconfig

typealias BuildConfigProvider = buildconfig.BuildConfigProvider
