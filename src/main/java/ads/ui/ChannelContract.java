/*
 * Groups the content URIs of the channel provider with the column list used to read channels
 * joined with their qualities.
 */
package ads.ui;

import android.content.ContentValues;
import android.net.Uri;

public class ChannelContract {

  /**
   * Columns are table-qualified because both tables are joined; channels.title is aliased
   * channel_title so it does not clash with qualities.title.
   */
  public static final String[] CHANNEL_PROJECTION = new String[]{
      "channels._id", "channels.cid", "channels.group_name", "channels.title as channel_title",
      "channels.recording", "channels.favorite", "channels.number",
      "channels.is_gt12bv", "qualities.channel_id", "qualities.level",
      "qualities.stream_types", "qualities.title",
      "qualities.availability", "qualities.logo_token", "qualities.drm_required"
  };

  public static class ChannelsContract {

    public static final Uri CHANNELS_URI =
        Uri.parse("content://com.sak.player.provider.channel/channels");
  }

  public static class QualitiesContract {

    public static final Uri QUALITIES_URI =
        Uri.parse("content://com.sak.player.provider.channel/qualities");

    /**
     * Returns a one-element array holding the joined channels-with-qualities URI, whatever values
     * are given.
     */
    public static Uri[] getInsertUris(ContentValues values) {
      return new Uri[]{ChannelsWithQualitiesContract.CHANNELS_WITH_QUALITIES_URI};
    }
  }

  public static class ChannelsWithQualitiesContract {

    public static final Uri CHANNELS_WITH_QUALITIES_URI = Uri.parse(
        "content://com.sak.player.provider.channel/channels_with_qualities");
  }
}
