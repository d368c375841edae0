package lg

import com.lanvonex.core.pin.PinRepository

/** The PinRepository that ComponentFactory builds. */
class PinRepositoryImpl : PinRepository
