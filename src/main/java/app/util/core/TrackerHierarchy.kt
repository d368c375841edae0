/*
 * Reports whether any listed class is the given class or one of its supertypes.
 */
package app.util.core

import kotlin.reflect.KClass

fun List<KClass<*>>.containsAssignableTracker(trackerParent: KClass<*>)
    = any {  it.java.isAssignableFrom(trackerParent.java) }
