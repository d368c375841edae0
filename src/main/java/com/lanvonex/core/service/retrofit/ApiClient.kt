package com.lanvonex.core.service.retrofit

/**
 * The ZAPI interface under the name its Java callers use; the app creates its Retrofit client as
 * this type, so one object serves both names.
 */
interface ApiClient : ZapiInterface
