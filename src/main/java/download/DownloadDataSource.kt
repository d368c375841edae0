package download

import app.injection.DateUtils

/** The core graph's downloads source; nothing that is built calls a member of it yet. */
class DownloadDataSource() {

    private var client: DownloadClient? = null
    private var defaults: DownloadDefaults = DownloadDefaults.DEFAULT
    private var dateUtils: DateUtils? = null

    /** The source as AppModule makes it: its client, defaults and dates. */
    constructor(client: DownloadClient, defaults: DownloadDefaults, dateUtils: DateUtils) : this() {
        this.client = client
        this.defaults = defaults
        this.dateUtils = dateUtils
    }
}
