/*
 * Lets code in this package use toast.ToastProvider under its own package name.
 */
package provider

typealias ToastProvider = toast.ToastProvider
