package com.lanvonex.core.service.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.SeriesSummaryInfo;
import java.util.Collections;
import java.util.List;

/**
 * The user's playlist as ZAPI sends it: the series that are recorded.
 */
public class PlaylistResponse extends PlaylistDurationResponse {
  @SerializedName("series_recordings")
  private List<SeriesSummaryInfo> seriesRecordings;

  public List<SeriesSummaryInfo> getSeriesRecordings() {
    return seriesRecordings != null ? seriesRecordings : Collections.<SeriesSummaryInfo>emptyList();
  }
}
