/*
 * Makes hub.submenu.HubSubMenuFragment usable from this package under the same name; it is an
 * alias, not a subclass.
 */
package com.lanvonex.mobile.components.hub

typealias HubSubMenuFragment = hub.submenu.HubSubMenuFragment
