package cache

/** The local recorders' recordings ([localrecording.CollectionCache]) under the name the detail screen uses. */
class CollectionCache : localrecording.CollectionCache()
