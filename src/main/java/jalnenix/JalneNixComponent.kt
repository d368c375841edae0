package jalnenix

/** The cast graph (MobileApp.jalneNixComponent) under the name the core component gives it. */
typealias JalneNixComponent = cast.CastComponent
