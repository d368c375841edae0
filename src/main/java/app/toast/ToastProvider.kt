/*
 * Lets app.toast code use the toast module's ToastProvider by name.
 */
package app.toast

typealias ToastProvider = toast.ToastProvider
