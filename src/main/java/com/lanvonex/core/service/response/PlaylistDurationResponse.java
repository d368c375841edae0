package com.lanvonex.core.service.response;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

/**
 * A ZAPI answer to a playlist change; it tells how long the recordings in the playlist now last,
 * in minutes, when the backend sends it.
 */
public class PlaylistDurationResponse {
  @SerializedName("playlist_duration")
  @Nullable
  private Integer playlistDurationInMinutes;

  @Nullable
  public Integer getPlaylistDurationInMinutes() {
    return playlistDurationInMinutes;
  }
}
