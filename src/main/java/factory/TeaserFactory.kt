/*
 * Names TeaserModelFactory as TeaserFactory for code in this package.
 */
package factory

typealias TeaserFactory = TeaserModelFactory
