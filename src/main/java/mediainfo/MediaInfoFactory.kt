package mediainfo

/** The cast media info factory under the name this package's callers use. */
typealias MediaInfoFactory = app.mediainfo.MediaInfoFactory
