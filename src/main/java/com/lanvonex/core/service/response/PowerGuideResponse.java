/*
 * The power guide answer: each entry pairs a channel id with its programmes, and both getters turn
 * an absent array into an empty list.
 */
package com.lanvonex.core.service.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.programinfo.ProgramInfoResponse;

import java.util.Collections;
import java.util.List;

/** The ZAPI power guide: the programmes of each channel in a time range. */
public class PowerGuideResponse {
    /**
     * Read from the "channels" key.
     */
    @SerializedName("channels")
    private List<ChannelPrograms> channelProgramList;

    public List<ChannelPrograms> getChannelProgramList() {
        return channelProgramList == null ? Collections.<ChannelPrograms>emptyList() : channelProgramList;
    }

    /** One channel's programmes. */
    public static class ChannelPrograms {
        /**
         * Taken as sent; there is no default, so it is null when the entry has no cid.
         */
        private String cid;
        private List<ProgramInfoResponse> programs;

        public String getCid() {
            return cid;
        }

        public List<ProgramInfoResponse> getPrograms() {
            // An entry without programmes yields an empty, immutable list.
            return programs == null ? Collections.<ProgramInfoResponse>emptyList() : programs;
        }
    }
}
