package platform

/** The runtime's platform services, as SuppressedExceptions creates them (no member is called yet). */
interface PlatformComponent

/** The platform component of a runtime with nothing of its own to add. */
open class DefaultPlatformComponent : PlatformComponent
