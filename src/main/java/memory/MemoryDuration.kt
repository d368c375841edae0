package memory

/** The LPVR buffer's length as the watch intent factory's graph names it; no built code reads it yet. */
class MemoryDuration
