package com.lanvonex.core.service.response;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import f6.d_2;
import java.util.List;
import java.util.Map;

/**
 * The ZAPI answer for an ad slot: the ad unit to load, the sizes it may be shown in (each a
 * width and a height) and the targeting to send with the request.
 */
public class AdResponse {
  @SerializedName("ad_unit_id")
  private String adUnitId;

  @SerializedName("sizes")
  @Nullable
  private List<List<Integer>> sizesList;

  @SerializedName("target_info")
  @Nullable
  private TargetInfo targetInfo;

  public String getAdUnitId() {
    return adUnitId;
  }

  @Nullable
  public List<List<Integer>> getSizesList() {
    return sizesList;
  }

  /**
   * The sizes as ad sizes, in the order given; null when the answer names none.
   */
  @Nullable
  public d_2[] getAdSizes() {
    if (sizesList == null || sizesList.isEmpty()) {
      return null;
    }
    d_2[] adSizes = new d_2[sizesList.size()];
    for (int i = 0; i < adSizes.length; i++) {
      adSizes[i] = new d_2(sizesList.get(i).get(0), sizesList.get(i).get(1));
    }
    return adSizes;
  }

  @Nullable
  public TargetInfo getTargetInfo() {
    return targetInfo;
  }

  public static class TargetInfo {
    @SerializedName("custom_targeting_parameters")
    @Nullable
    private Map<String, String> customTargetingParameters;

    @Nullable
    public Map<String, String> getCustomTargetingParameters() {
      return customTargetingParameters;
    }
  }
}
