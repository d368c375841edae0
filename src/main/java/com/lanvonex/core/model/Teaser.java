package com.lanvonex.core.model;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.programinfo.ProgramInfoResponse;

/**
 * A teaser of a ZAPI teaser collection: what it teases (type, id and the teasable itself), the
 * channel it belongs to, its image, title and subtitle, and the programme it shows, if any.
 */
public class Teaser {
  @SerializedName("teasable_type")
  @Nullable
  private final TeasableType teasableType;

  @SerializedName("teasable_id")
  @Nullable
  private final String teasableId;

  @SerializedName("cid")
  @Nullable
  private final String cid;

  @SerializedName("image_token")
  @Nullable
  private final String imageToken;

  @SerializedName("title")
  @Nullable
  private final String title;

  @SerializedName("subtitle")
  @Nullable
  private final String subtitle;

  @SerializedName("teasable")
  @Nullable
  private final Object teasable;

  /** The programme as the app's own code gives it; a parsed teaser carries [program] instead. */
  @Nullable
  private final transient ProgramBaseInfo programBaseInfo;

  /** The programme of a programme or recording teaser, as ZAPI sends it. */
  @SerializedName("program")
  @Nullable
  private final ProgramInfoResponse program = null;

  public Teaser(@Nullable TeasableType teasableType, @Nullable String teasableId, @Nullable String cid,
      @Nullable String imageToken, @Nullable String title, @Nullable String subtitle,
      @Nullable Object teasable, @Nullable ProgramBaseInfo programBaseInfo) {
    this.teasableType = teasableType;
    this.teasableId = teasableId;
    this.cid = cid;
    this.imageToken = imageToken;
    this.title = title;
    this.subtitle = subtitle;
    this.teasable = teasable;
    this.programBaseInfo = programBaseInfo;
  }

  /** The teased type; a type the app does not know reads as NULL. */
  public TeasableType getTeasableType() {
    return teasableType != null ? teasableType : TeasableType.NULL;
  }

  @Nullable
  public String getTeasableId() {
    return teasableId;
  }

  @Nullable
  public String getCid() {
    return cid;
  }

  @Nullable
  public String getImageToken() {
    return imageToken;
  }

  @Nullable
  public String getTitle() {
    return title;
  }

  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  /**
   * What the teaser teases; for a programme teaser, its programme, and for a series teaser, the
   * channel and series of its programme.
   */
  @Nullable
  public Object getTeasable() {
    if (teasable == null && program != null && getTeasableType() == TeasableType.TV_SERIES) {
      return new SeriesTeasable(program.getCid(), program.getSeriesId());
    }
    return teasable != null ? teasable : program;
  }

  @Nullable
  public ProgramBaseInfo getProgramBaseInfo() {
    return programBaseInfo != null ? programBaseInfo : program != null ? program.toProgramInfo() : null;
  }
}
