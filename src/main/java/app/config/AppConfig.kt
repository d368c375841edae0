/*
 * Lets package app.config use app.config2.AppConfig under its short name.
 */
package app.config

typealias AppConfig = app.config2.AppConfig
