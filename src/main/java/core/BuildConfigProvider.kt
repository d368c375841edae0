/*
 * Lets the core package use buildconfig's BuildConfigProvider under the same name.
 */
package core

typealias BuildConfigProvider = buildconfig.BuildConfigProvider
