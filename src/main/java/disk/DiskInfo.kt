package disk

/** The device's storage as the watch intent factory's graph names it; no built code reads it yet. */
class DiskInfo
