/*
 * Lets this package name progress.ProgramProgress as ProgramProgress.
 */
package hd

typealias ProgramProgress = progress.ProgramProgress
