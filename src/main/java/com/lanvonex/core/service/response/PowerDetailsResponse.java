package com.lanvonex.core.service.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonex.core.model.programinfo.ProgramInfoResponse;

import java.util.Collections;
import java.util.List;

/** The ZAPI power details: the full data of the programmes asked for by id. */
public class PowerDetailsResponse {
    @SerializedName("programs")
    private List<ProgramInfoResponse> programInfoList;

    public List<ProgramInfoResponse> getProgramInfoList() {
        return programInfoList == null ? Collections.<ProgramInfoResponse>emptyList() : programInfoList;
    }
}
