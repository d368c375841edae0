package com.lanvonex.core.model;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

/**
 * The kind of content a teaser teases, with the name the ZAPI backend gives it. NULL stands for
 * a type the app does not know; its serialized value is null.
 */
public enum TeasableType {
  @SerializedName("tv_series")
  TV_SERIES("tv_series"),
  @SerializedName("vod_movie")
  VOD_MOVIE("vod_movie"),
  @SerializedName("vod_series")
  VOD_SERIES("vod_series"),
  @SerializedName("vod_episode")
  VOD_EPISODE("vod_episode"),
  @SerializedName("editorial_page")
  EDITORIAL_PAGE("editorial_page"),
  @SerializedName("editorial_teaser_collection")
  EDITORIAL_TEASER_COLLECTION("editorial_teaser_collection"),
  @SerializedName("local_recording")
  LOCAL_RECORDING("local_recording"),
  @SerializedName("provider_tile")
  PROVIDER_TILE("provider_tile"),
  @SerializedName("ad_sponsored_tile")
  AD_SPONSORED_TILE("ad_sponsored_tile"),
  @SerializedName("external_app")
  EXTERNAL_APP("external_app"),
  NULL(null);

  @Nullable
  private final String serialized;

  TeasableType(@Nullable String serialized) {
    this.serialized = serialized;
  }

  @Nullable
  public String getSerialized() {
    return serialized;
  }

  /** The type with this serialized value, or NULL when none has it. */
  public static TeasableType find(@Nullable String serialized) {
    for (TeasableType type : values()) {
      if (type.serialized != null && type.serialized.equals(serialized)) {
        return type;
      }
    }
    return NULL;
  }
}
