/*
 * Names the hub options type from jc in this package.
 */
package huboptions

typealias HubOptions = jc.HubOptions
