/*
 * Lets this package use settings.PlayerSettings under the name PlayerSettings.
 */
package jj

typealias PlayerSettings = settings.PlayerSettings
