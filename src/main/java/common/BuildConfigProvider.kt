/*
 * Lets the common package use buildconfig's BuildConfigProvider under the same name.
 */
package common

typealias BuildConfigProvider = buildconfig.BuildConfigProvider
