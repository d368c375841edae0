/*
 * Lets the config package use settings' StreamSettingsCache under the same name.
 */
package config

typealias StreamSettingsCache = settings.StreamSettingsCache
