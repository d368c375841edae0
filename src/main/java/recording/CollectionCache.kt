package recording

typealias CollectionCache = localrecording.CollectionCache
