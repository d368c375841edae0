package download

/** The client that downloads recordings for offline watching. */
interface DownloadClient
