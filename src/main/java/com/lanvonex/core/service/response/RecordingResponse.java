package com.lanvonex.core.service.response;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.RecordingInfo;
import java.util.concurrent.TimeUnit;

/**
 * The ZAPI answer to recording a program or a series, or to bringing a recording back: the
 * recording and, for a series, whether the series is recorded later by the backend.
 */
public class RecordingResponse extends PlaylistDurationResponse {
  private Recording recording;

  @Nullable
  private Series series;

  public Recording getRecording() {
    return recording;
  }

  /**
   * The series part of the answer; an answer without one reads as a series recorded at once.
   */
  public Series getSeries() {
    return series != null ? series : new Series();
  }

  public static class Series {
    @SerializedName("recorded_asynchronously")
    private boolean seriesRecordedAsynchronously;

    public boolean getSeriesRecordedAsynchronously() {
      return seriesRecordedAsynchronously;
    }
  }

  /**
   * A recording as ZAPI sends it; times are in seconds since the epoch.
   */
  public static class Recording {
    private long id;
    private String cid;
    @SerializedName("start")
    private long startInSeconds;
    @SerializedName("end")
    private long endInSeconds;
    @SerializedName("program_id")
    private long programId;
    private String title;
    @SerializedName("episode_title")
    private String episodeTitle;
    @SerializedName("image_url")
    private String imageUrl;
    private boolean partial;
    private String level;
    @SerializedName("image_token")
    private String imageToken;
    @SerializedName("tv_series_id")
    private int tvSeriesId;
    @SerializedName("series_recording_eligible")
    private boolean seriesRecordingEligible;
    private String expiration;

    public RecordingInfo toRecordingInfo() {
      return new RecordingInfo(id, cid, TimeUnit.SECONDS.toMillis(startInSeconds),
          TimeUnit.SECONDS.toMillis(endInSeconds), programId, title, episodeTitle, imageUrl, partial,
          level, imageToken, tvSeriesId, seriesRecordingEligible, expiration);
    }
  }
}
