/*
 * Lets code in oc use listener.TeaserActionListener by this name.
 */
package oc

typealias TeaserActionListener = listener.TeaserActionListener
