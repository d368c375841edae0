package com.lanvonex.core.service.response;

import com.google.gson.annotations.SerializedName;
import java.util.Collections;
import java.util.List;

/**
 * The ZAPI answer to removing several recordings at once: the ids of the recordings removed.
 */
public class RecordingsBatchRemovalResponse extends PlaylistDurationResponse {
  @SerializedName("recording_ids")
  private List<Long> recordingIds;

  public List<Long> getRecordingIds() {
    return recordingIds != null ? recordingIds : Collections.<Long>emptyList();
  }
}
