/*
 * The playlist answer, with the inherited duration field; each getter returns an empty list in
 * place of an absent array, so callers can iterate without null checks.
 */
package com.lanvonex.core.service.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.SeriesSummaryInfo;
import java.util.Collections;
import java.util.List;

/**
 * The user's playlist as ZAPI sends it: its recordings and the series that are recorded.
 */
public class PlaylistResponse extends PlaylistDurationResponse {
  private List<RecordingResponse.Recording> recordings;

  /**
   * The JSON key differs from the field name, while recordings is read under its own name.
   */
  @SerializedName("series_recordings")
  private List<SeriesSummaryInfo> seriesRecordings;

  public List<RecordingResponse.Recording> getRecordings() {
    // The substitute empty list is immutable, so callers must not add to what they get back.
    return recordings != null ? recordings : Collections.<RecordingResponse.Recording>emptyList();
  }

  public List<SeriesSummaryInfo> getSeriesRecordings() {
    return seriesRecordings != null ? seriesRecordings : Collections.<SeriesSummaryInfo>emptyList();
  }
}
