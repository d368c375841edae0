package com.lanvonex.core.model;

import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * What a programme of the guide and a recording have in common.
 */
public interface ProgramBaseInfo extends RecordableShow, Parcelable {

    long getId();

    String getCid();

    String getTitle();

    String getEpisodeTitle();

    String getSubtitle();

    String getLogo();

    @Deprecated
    Float getProgress();

    long getStartInMillis();

    long getEndInMillis();

    long getDurationInMillis();

    long getProgramId();

    int getSeriesId();

    long getRecordingUntilInMillis();

    boolean hideUnlessRecording();

    boolean isSeriesRecordingEligible();

    /** The ids of the guide categories the programme belongs to. */
    default List<Integer> getCategories() {
        return Collections.emptyList();
    }
}
