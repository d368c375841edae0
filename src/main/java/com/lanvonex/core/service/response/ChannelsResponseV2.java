/*
 * Carries the channel list answer: a success flag and the channel groups, both settable after
 * construction.
 */
package com.lanvonex.core.service.response;

import com.lanvonex.core.model.ChannelGroup;
import java.util.List;

/**
 * The ZAPI channel list: the channels in their groups.
 */
public class ChannelsResponseV2 {
  private boolean success;

  private List<ChannelGroup> channelGroupList;

  public boolean getSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  /**
   * Returns the list as held, null when never set, unlike the answers here that substitute an
   * empty list.
   */
  public List<ChannelGroup> getChannelGroupList() {
    return channelGroupList;
  }

  public void setChannelGroupList(List<ChannelGroup> channelGroupList) {
    this.channelGroupList = channelGroupList;
  }
}
