package com.lanvonex.core.service.response;

/**
 * The ZAPI answer for one series on one channel: the series with its programmes (one season's, or
 * all of them).
 */
public class SeriesResponse {
  private Series series;

  public Series getSeries() {
    return series != null ? series : new Series();
  }
}
