/*
 * Lets package app.config2 use base.BaseActivity under its short name.
 */
package app.config2

typealias BaseActivity = base.BaseActivity
