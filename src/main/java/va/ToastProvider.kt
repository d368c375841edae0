/*
 * Gives va code toast.ToastProvider, whose show forms post toasts to the main thread.
 */
package va

typealias ToastProvider = toast.ToastProvider
