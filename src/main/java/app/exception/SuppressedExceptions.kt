package app.exception

import java.lang.reflect.Method
import platform.DefaultPlatformComponent
import platform.PlatformComponent

open class SuppressedExceptions {

    /**
     * Initialized on first access, so the reflective scan of Throwable runs at most once per
     * process.
     */
    private object SuppressedMethodHolder {
        val addSuppressedMethod: Method?

        init {
            var add: Method? = null
            val methods = Throwable::class.java.methods
            for (method in methods) {
                // Matches only the addSuppressed overload whose single parameter is a Throwable.
                if (method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java) {
                    add = method
                    break
                }
            }
            this.addSuppressedMethod = add
            // Scans for getSuppressed without keeping the result.
            for (method in methods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }
    }

    /** Adds [exception] to the suppressed exceptions of [cause] through reflection, if the runtime has addSuppressed. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the runtime has no addSuppressed, the call does nothing and the exception is
        // dropped.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    /** Creates the default [PlatformComponent] instance. */
    open fun createDefault(): PlatformComponent {
        return DefaultPlatformComponent()
    }

}
