package api.client

import com.lanvonex.core.service.retrofit.ZapiClient

/**
 * The ZAPI client as api.client's ApiClientFactory hands it out; no caller uses a member of it yet.
 */
class ApiClient(private val zapiClient: ZapiClient)
