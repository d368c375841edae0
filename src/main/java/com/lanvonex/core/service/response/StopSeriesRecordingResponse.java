package com.lanvonex.core.service.response;

/**
 * The ZAPI answer to stopping a series recording; async when the backend removes the series'
 * recordings later.
 */
public class StopSeriesRecordingResponse extends PlaylistDurationResponse {
  private boolean async;

  public boolean isAsync() {
    return async;
  }
}
