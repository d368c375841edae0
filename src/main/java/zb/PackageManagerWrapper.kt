/*
 * Names packagemanager.PackageManagerWrapper as PackageManagerWrapper within package zb.
 */
package zb

typealias PackageManagerWrapper = packagemanager.PackageManagerWrapper
