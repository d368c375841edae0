/*
 * Lets app.progress code name progress.ProgressRepository directly, as one type.
 */
package app.progress

typealias ProgressRepository = progress.ProgressRepository
