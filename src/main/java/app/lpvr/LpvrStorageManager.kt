/*
 * Lets app.lpvr code name lpvr.LpvrStorageManager directly, as one type.
 */
package app.lpvr

typealias LpvrStorageManager = lpvr.LpvrStorageManager
