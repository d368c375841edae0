/*
 * Lets package app.collection use localrecording.CollectionCache under its short name.
 */
package app.collection

typealias CollectionCache = localrecording.CollectionCache
