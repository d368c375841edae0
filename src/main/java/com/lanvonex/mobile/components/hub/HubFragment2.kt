/*
 * Lets code in this package use HubFragment under the name HubFragment2; the alias is the same
 * type, not a new one.
 */
package com.lanvonex.mobile.components.hub

typealias HubFragment2 = HubFragment
