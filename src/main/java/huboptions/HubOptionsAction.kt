/*
 * Names the hub options action type from jc in this package.
 */
package huboptions

typealias HubOptionsAction = jc.HubOptionsAction
