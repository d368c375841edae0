/*
 * Lets app.messaging code name toast.ToastProvider directly, as one type.
 */
package app.messaging

typealias ToastProvider = toast.ToastProvider
