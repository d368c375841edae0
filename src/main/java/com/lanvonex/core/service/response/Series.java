/*
 * One series' answer on one channel: its episodes as Program entries, episode counts, the
 * series-recording flag and the offered and current sortings. List getters substitute empty lists,
 * and Program.toProgramInfo turns an episode's seconds into milliseconds for the guide's model.
 */
package com.lanvonex.core.service.response;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.ProgramInfo;
import java.util.Collections;
import java.util.List;

/**
 * A series on one channel as ZAPI sends it: its programmes (episodes), how many it has, whether it
 * is recorded as a series, and the sortings it offers.
 */
public class Series {
  private String cid;
  private List<Program> programs;
  @SerializedName("available_episodes")
  private int availableEpisodes;
  @SerializedName("total_episodes")
  private int totalEpisodes;
  @SerializedName("series_recording_active")
  private boolean seriesRecordingActive;
  private List<Sorting> sortings;
  /**
   * Null when the answer names no current sorting; there is no fallback to the first of sortings.
   */
  @SerializedName("current_sorting")
  @Nullable
  private String currentSorting;
  @SerializedName("display_manage_recordings")
  private boolean displayManageRecordings;

  public String getCid() {
    return cid;
  }

  public List<Program> getPrograms() {
    // An absent programmes array gives an empty, immutable list.
    return programs != null ? programs : Collections.<Program>emptyList();
  }

  public int getAvailableEpisodes() {
    return availableEpisodes;
  }

  public int getTotalEpisodes() {
    return totalEpisodes;
  }

  public boolean getSeriesRecordingActive() {
    return seriesRecordingActive;
  }

  public List<Sorting> getSortings() {
    return sortings != null ? sortings : Collections.<Sorting>emptyList();
  }

  @Nullable
  public String getCurrentSorting() {
    return currentSorting;
  }

  public boolean getDisplayManageRecordings() {
    return displayManageRecordings;
  }

  /** One programme of the series; its start is in seconds since the epoch. */
  public static class Program {
    /**
     * Read from the "id" key.
     */
    @SerializedName("id")
    private long programId;
    /**
     * Boxed so that an absent season or episode stays null instead of becoming 0.
     */
    @Nullable
    private Integer season;
    @Nullable
    private Integer episode;
    private String title;
    @SerializedName("episode_title")
    private String episodeTitle;
    private String description;
    @SerializedName("image_token")
    private String imageToken;
    @SerializedName("continue_watching")
    private boolean continueWatching;
    /**
     * Start and end are in seconds; toProgramInfo multiplies them by 1000.
     */
    @SerializedName("start")
    private long startInSeconds;
    @SerializedName("end")
    private long endInSeconds;
    private String cid;
    @SerializedName("series_id")
    private int seriesId;

    public long getProgramId() {
      return programId;
    }

    @Nullable
    public Integer getSeason() {
      return season;
    }

    @Nullable
    public Integer getEpisode() {
      return episode;
    }

    public String getTitle() {
      return title;
    }

    public String getEpisodeTitle() {
      return episodeTitle;
    }

    public String getDescription() {
      return description;
    }

    public String getImageToken() {
      return imageToken;
    }

    public boolean getContinueWatching() {
      return continueWatching;
    }

    public long getStartInSeconds() {
      return startInSeconds;
    }

    /** The programme as the guide's model holds it (the fields the series sends). */
    public ProgramInfo toProgramInfo() {
      // Times go from seconds to milliseconds, e.g. start 3600 and end 7200 give 3,600,000 and
      // 7,200,000, and their difference gives 3,600,000. seriesId is passed together with whether
      // it is above 0, and empty lists, zeros, nulls and false fill what the series answer lacks.
      return new ProgramInfo(programId, title, episodeTitle, startInSeconds * 1000, endInSeconds * 1000, cid,
          Collections.emptyList(), Collections.emptyList(), false, description, imageToken, 0, null, null,
          Collections.emptyList(), seriesId, seriesId > 0, true, null, episode, season, false, continueWatching,
          (endInSeconds - startInSeconds) * 1000, Collections.emptyList(), Collections.emptyList(), 0, 0, false,
          Collections.emptyList());
    }
  }
}
