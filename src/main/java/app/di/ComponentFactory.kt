/*
 * Hands out a fresh PinRepositoryImpl, typed as PinRepository, on every create call.
 */
package app.di

import kg.PinRepository
import lg.PinRepositoryImpl

class ComponentFactory {
    fun create(): PinRepository = PinRepositoryImpl()
}
