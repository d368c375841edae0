/*
 * Lets the providers package use toast.ToastProvider as ToastProvider.
 */
package providers

typealias ToastProvider = toast.ToastProvider
