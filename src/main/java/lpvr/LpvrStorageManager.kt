package lpvr

/** The core graph's local recorder storage manager; nothing that is built calls a member of it yet. */
class LpvrStorageManager
