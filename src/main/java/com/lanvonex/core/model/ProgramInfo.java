/*
 * Holds one guide programme in thirty final fields: ids, times, texts, categories, credits,
 * people, replay and recording limits, and flags. There are two public constructors. One takes the
 * fields in declaration order; the other takes them in stored-entry column order and forwards to
 * the first. A static factory builds the placeholder used for a channel that has no guide entry.
 * Equality and hashing cover every field. The object crosses process boundaries as a Parcelable,
 * and its write and read steps run through the fields in the same order.
 */
package com.lanvonex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import com.lanvonex.core.model.programinfo.CastPerson;
import com.lanvonex.core.model.programinfo.ConnectedContent;
import com.lanvonex.core.model.programinfo.CrewPerson;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A programme of the guide (EPG) on one channel.
 */
public class ProgramInfo implements ProgramBaseInfo {
    /** The JSON writer that models and playback telemetry serialize with. */
    public static final Gson gson = new Gson();

    /**
     * Both getId and getProgramId return this value; the placeholder from emptyProgramInfoWithCid
     * sets it to -1.
     */
    private final long id;
    private final String title;
    private final String episodeTitle;
    /**
     * Start and end are stored as passed in, without an ordering check; the placeholder sets both
     * to 0.
     */
    private final long startInMillis;
    private final long endInMillis;
    /**
     * The only value the placeholder takes from its caller; the guide's invalid entry uses the
     * empty string here.
     */
    private final String cid;
    /**
     * Category names and category ids are kept side by side; getCategories exposes only the ids.
     */
    private final List<String> categoryList;
    private final List<Integer> categoryIds;
    private final boolean blackout;
    private final String description;
    private final String imageToken;
    private final int productionYear;
    private final String productionCountryCode;
    private final CreditsInfoJson credits;
    private final List<String> genresList;
    private final int seriesId;
    private final boolean seriesRecordingEligible;
    private final boolean recordingEligible;
    private final String fsk;
    /**
     * Boxed, so a missing episode or season can be null rather than a number; the placeholder sets
     * both to -1.
     */
    private final Integer episode;
    private final Integer season;
    private final boolean hideUnlessRecording;
    private final boolean continueWatching;
    /**
     * Stored as passed in, not computed from start and end, so it may differ from end minus start.
     */
    private final long durationInMillis;
    private final List<CastPerson> cast;
    private final List<CrewPerson> crew;
    /**
     * The placeholder sets both limits to -1.
     */
    private final long replayUntilInMillis;
    private final long recordingUntilInMillis;
    private final boolean youthProtectionRequired;
    private final List<ConnectedContent> connectedContents;

    /**
     * Assigns each argument to the field of the same name without copying or validating, so the
     * lists passed in are the same objects the getters later return.
     */
    public ProgramInfo(long id,
                       String title,
                       String episodeTitle,
                       long startInMillis,
                       long endInMillis,
                       String cid,
                       List<String> categoryList,
                       List<Integer> categoryIds,
                       boolean blackout,
                       String description,
                       String imageToken,
                       int productionYear,
                       String productionCountryCode,
                       CreditsInfoJson credits,
                       List<String> genresList,
                       int seriesId,
                       boolean seriesRecordingEligible,
                       boolean recordingEligible,
                       String fsk,
                       Integer episode,
                       Integer season,
                       boolean hideUnlessRecording,
                       boolean continueWatching,
                       long durationInMillis,
                       List<CastPerson> cast,
                       List<CrewPerson> crew,
                       long replayUntilInMillis,
                       long recordingUntilInMillis,
                       boolean youthProtectionRequired,
                       List<ConnectedContent> connectedContents) {
        this.id = id;
        this.title = title;
        this.episodeTitle = episodeTitle;
        this.startInMillis = startInMillis;
        this.endInMillis = endInMillis;
        this.cid = cid;
        this.categoryList = categoryList;
        this.categoryIds = categoryIds;
        this.blackout = blackout;
        this.description = description;
        this.imageToken = imageToken;
        this.productionYear = productionYear;
        this.productionCountryCode = productionCountryCode;
        this.credits = credits;
        this.genresList = genresList;
        this.seriesId = seriesId;
        this.seriesRecordingEligible = seriesRecordingEligible;
        this.recordingEligible = recordingEligible;
        this.fsk = fsk;
        this.episode = episode;
        this.season = season;
        this.hideUnlessRecording = hideUnlessRecording;
        this.continueWatching = continueWatching;
        this.durationInMillis = durationInMillis;
        this.cast = cast;
        this.crew = crew;
        this.replayUntilInMillis = replayUntilInMillis;
        this.recordingUntilInMillis = recordingUntilInMillis;
        this.youthProtectionRequired = youthProtectionRequired;
        this.connectedContents = connectedContents;
    }

    /** The same programme from its stored guide entry, whose columns come in this order. */
    public ProgramInfo(long id,
                       String title,
                       String episodeTitle,
                       long startInMillis,
                       long endInMillis,
                       String description,
                       List<String> categoryList,
                       List<Integer> categoryIds,
                       List<String> genresList,
                       String productionCountryCode,
                       int productionYear,
                       String imageToken,
                       int seriesId,
                       CreditsInfoJson credits,
                       boolean seriesRecordingEligible,
                       boolean recordingEligible,
                       Integer episode,
                       Integer season,
                       boolean hideUnlessRecording,
                       boolean continueWatching,
                       boolean blackout,
                       List<CastPerson> cast,
                       List<CrewPerson> crew,
                       long durationInMillis,
                       String cid,
                       long replayUntilInMillis,
                       long recordingUntilInMillis,
                       String fsk,
                       boolean youthProtectionRequired,
                       List<ConnectedContent> connectedContents) {
        // Reorders the column-ordered arguments into the declaration-ordered constructor. Many
        // neighbouring parameters share a type (strings, lists, booleans), so swapping two of them
        // here still compiles and stores the values in the wrong fields.
        this(id, title, episodeTitle, startInMillis, endInMillis, cid, categoryList, categoryIds, blackout, description, imageToken, productionYear, productionCountryCode, credits, genresList, seriesId, seriesRecordingEligible, recordingEligible, fsk, episode, season, hideUnlessRecording, continueWatching, durationInMillis, cast, crew, replayUntilInMillis, recordingUntilInMillis, youthProtectionRequired, connectedContents);
    }

    /** A programme with no data but its channel, for a channel whose guide has no entry. */
    public static ProgramInfo emptyProgramInfoWithCid(String cid) {
        // Sets the flags to false and fills everything except the channel with sentinels. Id,
        // series id, episode, season and both limits get -1; times, year and duration get 0.
        // Title, episode title, description, image token, categories, cast, crew and connected
        // content are empty. Country, credits, genres and the fsk text are null. Because equals
        // compares every field, two placeholders with the same cid are equal, and one built with
        // the empty string equals the guide's invalid entry.
        return new ProgramInfo(-1L, "", "", 0L, 0L, cid, Collections.<String>emptyList(),
                Collections.<Integer>emptyList(), false, "", "", 0, null, null, null, -1, false, false,
                null, -1, -1, false, false, 0L, Collections.<CastPerson>emptyList(),
                Collections.<CrewPerson>emptyList(), -1L, -1L, false, Collections.<ConnectedContent>emptyList());
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the same id as getId; no separate programme id is stored.
     */
    @Override
    public long getProgramId() {
        return id;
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
     * Never returns null: a null episode title gives the empty string here, while getEpisodeTitle
     * still returns null.
     */
    @Override
    public String getSubtitle() {
        return episodeTitle == null ? "" : episodeTitle;
    }

    @Override
    public long getStartInMillis() {
        return startInMillis;
    }

    @Override
    public long getEndInMillis() {
        return endInMillis;
    }

    @Override
    public String getCid() {
        return cid;
    }

    /**
     * Always null, as the programme stores no logo.
     */
    @Override
    public String getLogo() {
        return null;
    }

    @Override
    @Deprecated
    public Float getProgress() {
        return null;
    }

    public List<String> getCategoryList() {
        return categoryList;
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    /**
     * Overrides the interface default. It returns the category ids, or an empty list when they are
     * null, so callers can iterate without a null check. The category names are not included.
     */
    @Override
    public List<Integer> getCategories() {
        return categoryIds != null ? categoryIds : java.util.Collections.emptyList();
    }

    public boolean isBlackout() {
        return blackout;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getImageToken() {
        return imageToken;
    }

    public int getProductionYear() {
        return productionYear;
    }

    public String getProductionCountryCode() {
        return productionCountryCode;
    }

    /**
     * Unwraps the credits holder, returning null when the holder is null and otherwise whatever
     * text it holds; writeToParcel writes credits through this method.
     */
    public String getCreditsJsonString() {
        return credits == null ? null : credits.getJson();
    }

    public List<String> getGenresList() {
        return genresList;
    }

    @Override
    public int getSeriesId() {
        return seriesId;
    }

    @Override
    public boolean isSeriesRecordingEligible() {
        return seriesRecordingEligible;
    }

    public boolean isRecordingEligible() {
        return recordingEligible;
    }

    public String getFsk() {
        return fsk;
    }

    public Integer getEpisode() {
        return episode;
    }

    public Integer getSeason() {
        return season;
    }

    @Override
    public boolean hideUnlessRecording() {
        return hideUnlessRecording;
    }

    public boolean continueWatching() {
        return continueWatching;
    }

    @Override
    public long getDurationInMillis() {
        return durationInMillis;
    }

    public List<CastPerson> getCast() {
        return cast;
    }

    public List<CrewPerson> getCrew() {
        return crew;
    }

    public long getReplayUntilInMillis() {
        return replayUntilInMillis;
    }

    @Override
    public long getRecordingUntilInMillis() {
        return recordingUntilInMillis;
    }

    public boolean isYouthProtectionRequired() {
        return youthProtectionRequired;
    }

    public List<ConnectedContent> getConnectedContents() {
        return connectedContents;
    }

    /**
     * Compares all thirty fields, using Objects.equals for references so two nulls match. The
     * getClass test makes a subclass instance unequal to a plain ProgramInfo even when every field
     * matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProgramInfo that = (ProgramInfo) o;
        return id == that.id &&
                startInMillis == that.startInMillis &&
                endInMillis == that.endInMillis &&
                blackout == that.blackout &&
                productionYear == that.productionYear &&
                seriesId == that.seriesId &&
                seriesRecordingEligible == that.seriesRecordingEligible &&
                recordingEligible == that.recordingEligible &&
                hideUnlessRecording == that.hideUnlessRecording &&
                continueWatching == that.continueWatching &&
                durationInMillis == that.durationInMillis &&
                replayUntilInMillis == that.replayUntilInMillis &&
                recordingUntilInMillis == that.recordingUntilInMillis &&
                youthProtectionRequired == that.youthProtectionRequired &&
                Objects.equals(title, that.title) &&
                Objects.equals(episodeTitle, that.episodeTitle) &&
                Objects.equals(cid, that.cid) &&
                Objects.equals(categoryList, that.categoryList) &&
                Objects.equals(categoryIds, that.categoryIds) &&
                Objects.equals(description, that.description) &&
                Objects.equals(imageToken, that.imageToken) &&
                Objects.equals(productionCountryCode, that.productionCountryCode) &&
                Objects.equals(credits, that.credits) &&
                Objects.equals(genresList, that.genresList) &&
                Objects.equals(fsk, that.fsk) &&
                Objects.equals(episode, that.episode) &&
                Objects.equals(season, that.season) &&
                Objects.equals(cast, that.cast) &&
                Objects.equals(crew, that.crew) &&
                Objects.equals(connectedContents, that.connectedContents);
    }

    /**
     * Hashes the same thirty fields that equals compares. A field added to one method has to be
     * added to the other, or equal programmes could produce different hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, title, episodeTitle, startInMillis, endInMillis, cid, categoryList, categoryIds, blackout, description, imageToken, productionYear, productionCountryCode, credits, genresList, seriesId, seriesRecordingEligible, recordingEligible, fsk, episode, season, hideUnlessRecording, continueWatching, durationInMillis, cast, crew, replayUntilInMillis, recordingUntilInMillis, youthProtectionRequired, connectedContents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back in exactly the
     * same order. Adding, removing or moving a write without the matching read shifts every later
     * field. Each boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(episodeTitle);
        dest.writeLong(startInMillis);
        dest.writeLong(endInMillis);
        dest.writeString(cid);
        // writeList records each element with its type, and a null list is written with length -1,
        // so readArrayList gives it back as null.
        dest.writeList(categoryList);
        dest.writeList(categoryIds);
        dest.writeByte(blackout ? (byte) 1 : (byte) 0);
        dest.writeString(description);
        dest.writeString(imageToken);
        dest.writeInt(productionYear);
        dest.writeString(productionCountryCode);
        // Credits travel as their JSON text rather than as a holder object.
        dest.writeString(getCreditsJsonString());
        dest.writeList(genresList);
        dest.writeInt(seriesId);
        dest.writeByte(seriesRecordingEligible ? (byte) 1 : (byte) 0);
        dest.writeByte(recordingEligible ? (byte) 1 : (byte) 0);
        dest.writeString(fsk);
        // writeValue is used instead of writeInt so that a null episode or season survives the
        // round trip.
        dest.writeValue(episode);
        dest.writeValue(season);
        dest.writeByte(hideUnlessRecording ? (byte) 1 : (byte) 0);
        dest.writeByte(continueWatching ? (byte) 1 : (byte) 0);
        dest.writeLong(durationInMillis);
        dest.writeList(cast);
        dest.writeList(crew);
        dest.writeLong(replayUntilInMillis);
        dest.writeLong(recordingUntilInMillis);
        dest.writeByte(youthProtectionRequired ? (byte) 1 : (byte) 0);
        dest.writeList(connectedContents);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any nonzero byte counts as true.
     */
    @SuppressWarnings("unchecked")
    protected ProgramInfo(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.episodeTitle = in.readString();
        this.startInMillis = in.readLong();
        this.endInMillis = in.readLong();
        this.cid = in.readString();
        // The ProgramInfo class loader lets readArrayList resolve the element classes. The
        // unchecked warning is suppressed because the raw list goes into typed fields without its
        // elements being checked.
        this.categoryList = in.readArrayList(ProgramInfo.class.getClassLoader());
        this.categoryIds = in.readArrayList(ProgramInfo.class.getClassLoader());
        this.blackout = in.readByte() != 0;
        this.description = in.readString();
        this.imageToken = in.readString();
        this.productionYear = in.readInt();
        this.productionCountryCode = in.readString();
        this.credits = new CreditsInfoJson(in.readString());
        this.genresList = in.readArrayList(ProgramInfo.class.getClassLoader());
        this.seriesId = in.readInt();
        this.seriesRecordingEligible = in.readByte() != 0;
        this.recordingEligible = in.readByte() != 0;
        this.fsk = in.readString();
        // readValue gives back null when writeValue wrote null; the cast expects an Integer or
        // null.
        this.episode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.season = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hideUnlessRecording = in.readByte() != 0;
        this.continueWatching = in.readByte() != 0;
        this.durationInMillis = in.readLong();
        this.cast = in.readArrayList(ProgramInfo.class.getClassLoader());
        this.crew = in.readArrayList(ProgramInfo.class.getClassLoader());
        this.replayUntilInMillis = in.readLong();
        this.recordingUntilInMillis = in.readLong();
        this.youthProtectionRequired = in.readByte() != 0;
        this.connectedContents = in.readArrayList(ProgramInfo.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the object. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Parcelable.Creator<ProgramInfo> CREATOR = new Parcelable.Creator<ProgramInfo>() {
        @Override
        public ProgramInfo createFromParcel(Parcel source) {
            return new ProgramInfo(source);
        }

        @Override
        public ProgramInfo[] newArray(int size) {
            return new ProgramInfo[size];
        }
    };
}
