/*
 * Holds one recording's data as an immutable value and exposes it through the ProgramBaseInfo
 * getters, returning fixed null, zero or false answers for the interface members it has no data
 * for. The duration is never passed in: it is derived from start and end through
 * TimeUtils.getDuration, both in the public constructor and when the object is rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order. equals and hashCode cover the same stored fields and leave out the derived duration.
 */
package com.lanvonex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.injection.TimeUtils;

/**
 * Information about a recording
 */
public class RecordingInfo implements ProgramBaseInfo {
    private final long id;
    private final String cid;
    private final String episodeTitle;
    private final boolean partial;
    private final String level;
    private final String imageToken;
    private final String title;
    /**
     * Zero is read as "not part of a series" by isTvSeries, so a non-series recording must be
     * built with 0 here.
     */
    private final int tvSeriesId;
    private final boolean isSeriesRecordingEligible;
    private final String expiration;
    private final String imageUrl;
    private final long programId;
    private final long startInMillis;
    private final long endInMillis;
    /**
     * Derived, not stored in the Parcel, and left out of equals and hashCode, so two recordings
     * with equal start and end always agree on it.
     */
    private final long durationInMillis;

    /**
     * The parameter order differs from the field order: start and end come right after cid, and
     * programId comes before title, so callers must match this signature rather than the field
     * list.
     */
    public RecordingInfo(long id, String cid, long startInMillis, long endInMillis,
                         long programId, String title, String episodeTitle, String imageUrl, boolean partial,
                         String level, String imageToken, int tvSeriesId, boolean isSeriesRecordingEligible,
                         String expiration) {
        this.id = id;
        this.cid = cid;
        this.programId = programId;
        this.title = title;
        this.episodeTitle = episodeTitle;
        this.imageUrl = imageUrl;
        this.partial = partial;
        this.level = level;
        this.imageToken = imageToken;
        this.tvSeriesId = tvSeriesId;
        this.isSeriesRecordingEligible = isSeriesRecordingEligible;
        this.expiration = expiration;
        this.startInMillis = startInMillis;
        this.endInMillis = endInMillis;
        this.durationInMillis = TimeUtils.getDuration(startInMillis, endInMillis);
    }

    public long getId() {
        return id;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getImageToken() {
        return imageToken;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    /**
     * Returns the image URL.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLogo() {
        // Always null, so callers going through the interface must handle a missing logo for
        // recordings.
        return null;
    }

    @Override
    @Deprecated
    public Float getProgress() {
        // Always null; deprecated in the interface, so no progress value is ever reported from
        // here.
        return null;
    }

    @Override
    public long getEndInMillis() {
        return endInMillis;
    }

    @Override
    public long getStartInMillis() {
        return startInMillis;
    }

    @Override
    public long getProgramId() {
        return programId;
    }

    @Override
    public int getSeriesId() {
        return tvSeriesId;
    }

    @Override
    public String getSubtitle() {
        // Unlike getEpisodeTitle, which passes a null through, this maps a null episode title to
        // an empty string, so the subtitle is never null.
        return episodeTitle == null ? "" : episodeTitle;
    }

    @Override
    public long getRecordingUntilInMillis() {
        // Always 0; this class stores no such time.
        return 0;
    }

    @Override
    public long getDurationInMillis() {
        return durationInMillis;
    }

    @Override
    public boolean hideUnlessRecording() {
        // Always false for recordings.
        return false;
    }

    public boolean isPartial() {
        return partial;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the same value as getSeriesId; both read tvSeriesId.
     */
    public int getTvSeriesId() {
        return tvSeriesId;
    }

    public boolean isTvSeries() {
        // Any non-zero id counts as a series, for example 0 gives false and 1234 gives true.
        return tvSeriesId != 0;
    }

    @Override
    public boolean isSeriesRecordingEligible() {
        return isSeriesRecordingEligible;
    }

    public String getExpiration() {
        return expiration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordingInfo that = (RecordingInfo) o;
        // Compares every field that is written to the Parcel; durationInMillis is skipped because
        // it follows from startInMillis and endInMillis, which are compared.
        return id == that.id &&
                programId == that.programId &&
                partial == that.partial &&
                tvSeriesId == that.tvSeriesId &&
                isSeriesRecordingEligible == that.isSeriesRecordingEligible &&
                Objects.equals(cid, that.cid) &&
                startInMillis == that.startInMillis &&
                endInMillis == that.endInMillis &&
                Objects.equals(title, that.title) &&
                Objects.equals(episodeTitle, that.episodeTitle) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(level, that.level) &&
                Objects.equals(imageToken, that.imageToken) &&
                Objects.equals(expiration, that.expiration);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so objects that are equal always share a
        // hash code.
        return Objects.hash(id, cid, startInMillis, endInMillis, programId, title, episodeTitle,
                imageUrl, partial, level, imageToken, tvSeriesId, isSeriesRecordingEligible, expiration);
    }

    @Override
    public int describeContents() {
        // 0 reports no special contents such as file descriptors in the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the same order as the reads in the Parcel constructor, because a
        // Parcel holds no field names; booleans are written as the bytes 1 or 0.
        dest.writeLong(this.id);
        dest.writeLong(this.startInMillis);
        dest.writeLong(this.endInMillis);
        dest.writeString(this.cid);
        dest.writeLong(this.programId);
        dest.writeString(this.title);
        dest.writeString(this.episodeTitle);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.partial ? (byte) 1 : (byte) 0);
        dest.writeString(this.level);
        dest.writeString(this.imageToken);
        dest.writeInt(this.tvSeriesId);
        dest.writeByte(this.isSeriesRecordingEligible ? (byte) 1 : (byte) 0);
        dest.writeString(this.expiration);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; adding or moving a field on one side
     * alone shifts every later value.
     */
    protected RecordingInfo(Parcel in) {
        this.id = in.readLong();
        this.startInMillis = in.readLong();
        this.endInMillis = in.readLong();
        this.cid = in.readString();
        this.programId = in.readLong();
        this.title = in.readString();
        this.episodeTitle = in.readString();
        this.imageUrl = in.readString();
        // Any non-zero byte becomes true, which matches the 1 or 0 that writeToParcel writes.
        this.partial = in.readByte() != 0;
        this.level = in.readString();
        this.imageToken = in.readString();
        this.tvSeriesId = in.readInt();
        this.isSeriesRecordingEligible = in.readByte() != 0;
        this.expiration = in.readString();
        // Recomputed from the start and end just read, because the duration is never written to
        // the Parcel.
        this.durationInMillis = TimeUtils.getDuration(startInMillis, endInMillis);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a RecordingInfo from a Parcel.
     */
    public static final Parcelable.Creator<RecordingInfo> CREATOR = new Parcelable.Creator<RecordingInfo>() {
        @Override
        public RecordingInfo createFromParcel(Parcel source) {
            return new RecordingInfo(source);
        }

        @Override
        public RecordingInfo[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new RecordingInfo[size];
        }
    };
}
