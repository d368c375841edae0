/*
 * Static setter that stores the given OkHttpClient in a TelemetryUploadWorker's httpClient field.
 */
package com.lanvonex.core.player.telemetry;

import okhttp3.OkHttpClient;

public final class TelemetryWorkerInjector {
  public static void injectClient(TelemetryUploadWorker instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
