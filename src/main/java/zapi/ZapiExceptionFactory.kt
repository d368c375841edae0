package zapi

/**
 * The same factory under the name the network module uses.
 */
typealias ZapiExceptionFactory = ui.ZapiExceptionFactory
