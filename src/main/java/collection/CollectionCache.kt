/*
 * Makes app.collection's CollectionCache reachable under this package's name, as one alias.
 */
package collection

typealias CollectionCache = app.collection.CollectionCache
