/*
 * Holds one local recording's recording id, programme id, start time and programme base data in
 * final fields, and is Serializable for Java serialization. The constructor is private, so new
 * instances come from the nested builder. Its setters return the builder so calls can be chained,
 * and build copies the four values across. A value never set keeps its Java default: 0 for the ids
 * and the time, null for the programme data, and build does not check them.
 */
package com.lanvonex.core.lpvr.localrecording.data;

import com.lanvonex.core.model.ProgramBaseInfo;
import java.io.Serializable;
import localrecording.model.RecordingIdentity;

/**
 * A recording kept on a local recorder that can be played without the network.
 */
public final class OfflineLocalRecording implements RecordingIdentity, Serializable {

    private final long recordingId;
    private final long programId;
    private final long utcTime;
    private final ProgramBaseInfo programBaseInfo;

    private OfflineLocalRecording(Builder builder) {
        this.recordingId = builder.recordingId;
        this.programId = builder.programId;
        this.utcTime = builder.utcTime;
        this.programBaseInfo = builder.programBaseInfo;
    }

    @Override
    public long getProgramId() {
        return programId;
    }

    @Override
    public long getRecordingId() {
        return recordingId;
    }

    /** The recording's start, in epoch milliseconds. */
    public long getUtcTime() {
        return utcTime;
    }

    public ProgramBaseInfo getProgramBaseInfo() {
        return programBaseInfo;
    }

    public static final class Builder {
        private long recordingId;
        private long programId;
        private long utcTime;
        private ProgramBaseInfo programBaseInfo;

        public Builder recordingId(long recordingId) {
            this.recordingId = recordingId;
            return this;
        }

        public Builder programId(long programId) {
            this.programId = programId;
            return this;
        }

        public Builder utcTime(long utcTime) {
            this.utcTime = utcTime;
            return this;
        }

        public Builder programBaseInfo(ProgramBaseInfo programBaseInfo) {
            this.programBaseInfo = programBaseInfo;
            return this;
        }

        /**
         * Each call makes a new recording from the builder's current values, so one builder can
         * build several recordings in turn.
         */
        public OfflineLocalRecording build() {
            return new OfflineLocalRecording(this);
        }
    }
}
