/*
 * Lets this package use localrecording.CollectionCache under the same name.
 */
package repository

typealias CollectionCache = localrecording.CollectionCache
