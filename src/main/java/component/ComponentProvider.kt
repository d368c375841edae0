package component

import kotlin.reflect.KClass

/**
 * Implemented by the application: builds the component of the class asked for.
 */
interface ComponentProvider {
    fun <T : Any> getComponent(kClass: KClass<T>): T
}
