/*
 * Mirrors channel lists into the channel and quality tables of a content provider and keeps
 * favorite positions there. Each public write method reads the current rows through the
 * ContentResolver and builds an ordered list of delete, update and insert operations. It runs them
 * in one applyBatch call and notifies observers of the joined channels-with-qualities URI only
 * when that call returns. Quality rows point to their channel through channel_id, which holds the
 * channel cid. Qualities whose availability is PVR-only are treated apart: the full replace
 * preserves them, while insertPvrOnlyChannels decides from them which channels exist.
 */
package ads.ui;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanvonex.core.model.Availability;
import com.lanvonex.core.model.Channel;
import com.lanvonex.core.model.ChannelGroup;
import com.lanvonex.core.model.Quality;
import com.lanvonex.core.model.StreamType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import logging.Logger;

public class ChannelStore {

  private static final String TAG = "r";
  private static final String[] CID_PROJECTION = {"cid"};
  private static final String[] CID_FAVORITE_PROJECTION =
      {"cid", "favorite"};
  private static final String[] CHANNEL_ID_PROJECTION = {"channel_id"};
  /**
   * Filters quality rows by availability; the serialized PVR_ONLY value is written into the SQL
   * inside quotes instead of being passed as a selection argument.
   */
  private static final String PVR_ONLY_SELECTION =
      "availability = '" + Availability.PVR_ONLY.serialized + "'";
  private static final String NOT_PVR_ONLY_SELECTION =
      "availability != '" + Availability.PVR_ONLY.serialized + "'";

  /**
   * Maps a channel to row values, storing booleans as 1 or 0. favorite is never set here, so an
   * update built from these values leaves a channel's stored favorite position unchanged.
   */
  private static ContentValues buildChannelValues(String group, Channel channel) {
    final ContentValues channelValues = new ContentValues();
    channelValues.put("cid", channel.getCid());
    channelValues.put("group_name", group);
    channelValues.put("title", channel.getTitle());
    channelValues.put("recording", channel.isRecordingAvailable() ? 1 : 0);
    channelValues.put("number", channel.getNumber());
    channelValues.put("is_gt12bv", channel.isGt12BV() ? 1 : 0);
    return channelValues;
  }

  /**
   * Maps a quality to row values linked to its channel by cid. The stream types are stored as JSON
   * array text of their serialized values, so two types serialized as x and y give ["x","y"].
   */
  private static ContentValues buildQualityValues(String cid, Quality quality) {
    final ContentValues qualityValues = new ContentValues();
    final JSONArray streamTypes = new JSONArray();
    for (StreamType streamType : quality.getStreamTypeList()) {
      streamTypes.put(streamType.serialized);
    }
    qualityValues.put("channel_id", cid);
    qualityValues.put("level", quality.getLevel().serialized);
    qualityValues.put("stream_types", streamTypes.toString());
    qualityValues.put("title", quality.getTitle());
    qualityValues.put("availability", quality.getAvailability().serialized);
    qualityValues.put("logo_token", quality.getLogoToken());
    qualityValues.put("drm_required", quality.isDrmRequired() ? 1 : 0);
    return qualityValues;
  }

  /**
   * Deletes every channel row, since the selection is null; this call issues no delete on the
   * quality table.
   */
  public static void clearChannels(Context context) {
    context.getContentResolver()
        .delete(ChannelContract.ChannelsContract.CHANNELS_URI, null, null);
    notifyChannelsChanged(context);
  }

  /**
   * Deletes every quality row, PVR-only ones included, then notifies the same joined URI.
   */
  public static void clearQualities(Context context) {
    context.getContentResolver()
        .delete(ChannelContract.QualitiesContract.QUALITIES_URI, null, null);
    notifyChannelsChanged(context);
  }

  /**
   * Replaces the stored channels with the given groups while keeping PVR-only qualities and the
   * channels that carry them. Example: take stored channels A, B and C, where only C has a
   * PVR-only quality, and new groups holding B and D. The batch deletes A, updates B and
   * re-inserts its qualities, leaves C as it is, and inserts D with its qualities.
   */
  public static void replaceAllChannels(Context context, List<ChannelGroup> channelGroups) {

    // Both maps are keyed by cid and filled together, so a cid in one is in the other; a cid
    // appearing in several groups keeps the values of its last occurrence.
    final Map<String, ContentValues> channelValues = new HashMap<>();
    final Map<String, ArrayList<ContentValues>> qualityValues = new HashMap<>();

    final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    // create values for updates and inserts
    for (ChannelGroup channelGroup : channelGroups) {
      for (Channel channel : channelGroup.getChannelList()) {

        final ArrayList<ContentValues> channelQualityValues =
            new ArrayList<>(channel.getQualityList().size());

        for (Quality quality : channel.getQualityList()) {
          channelQualityValues.add(buildQualityValues(channel.getCid(), quality));
        }

        final ContentValues values = buildChannelValues(channelGroup.getName(), channel);
        channelValues.put(channel.getCid(), values);
        qualityValues.put(channel.getCid(), channelQualityValues);
      }
    }

    // delete all qualities (except pvr only ones)
    Uri contentUri = ChannelContract.QualitiesContract.QUALITIES_URI;
    // Added first so it runs before every quality insert of this batch; placed later, it would
    // also remove the qualities just inserted for updated and new channels.
    final ContentProviderOperation qualityDelete = ContentProviderOperation.newDelete(contentUri)
        .withSelection(NOT_PVR_ONLY_SELECTION, null)
        .withYieldAllowed(true)
        .build();
    operations.add(qualityDelete);

    // retrieve the cids of pvr only qualities
    Cursor cursor = context.getContentResolver()
        .query(ChannelContract.QualitiesContract.QUALITIES_URI, CHANNEL_ID_PROJECTION,
            PVR_ONLY_SELECTION, null, null);
    // Cids of channels owning at least one PVR-only quality; with a null cursor the set stays
    // empty, so such channels missing from the new list are deleted too.
    final Set<String> pvrOnlyCids = new HashSet<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          pvrOnlyCids.add(
              cursor.getString(cursor.getColumnIndexOrThrow("channel_id")));
        } while (cursor.moveToNext());
      }
      cursor.close();
    }

    // run query for channels in order to match updates and deletes
    cursor = context.getContentResolver()
        .query(ChannelContract.ChannelsContract.CHANNELS_URI, CID_PROJECTION, null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          final String oldCid =
              cursor.getString(cursor.getColumnIndexOrThrow("cid"));
          // Three cases per stored cid: absent from the new list and without PVR-only qualities,
          // the row is deleted; present, it is updated and gets its new qualities; absent but
          // holding a PVR-only quality, nothing is queued, so the channel survives.
          if (!channelValues.containsKey(oldCid) && !pvrOnlyCids.contains(oldCid)) {
            // delete old channel, not needed anymore
            contentUri = ChannelContract.ChannelsContract.CHANNELS_URI;
            final ContentProviderOperation channelDelete =
                ContentProviderOperation.newDelete(contentUri)
                    .withSelection("cid = ?", new String[]{oldCid})
                    .build();
            operations.add(channelDelete);
          } else if (channelValues.containsKey(oldCid)) {
            // update existing channel
            final ContentValues values = channelValues.get(oldCid);
            contentUri = ChannelContract.ChannelsContract.CHANNELS_URI;
            final ContentProviderOperation channelUpdate =
                ContentProviderOperation.newUpdate(contentUri)
                    .withSelection("cid = ?", new String[]{oldCid})
                    .withValues(values)
                    .build();
            operations.add(channelUpdate);
            // re-create qualities
            for (ContentValues qualityValue : qualityValues.get(oldCid)) {
              // Old non-PVR qualities of this channel were already removed by the first operation,
              // so these inserts do not stack on top of them.
              contentUri = ChannelContract.QualitiesContract.QUALITIES_URI;
              final ContentProviderOperation qualityInsert =
                  ContentProviderOperation.newInsert(contentUri)
                      .withValues(qualityValue)
                      .build();
              operations.add(qualityInsert);
            }
          }
          // the channels left in the map are inserted below
          channelValues.remove(oldCid);
        } while (cursor.moveToNext());
      }

      cursor.close();
    }

    // insert new channels and qualities
    for (ContentValues values : channelValues.values()) {
      // insert channel
      contentUri = ChannelContract.ChannelsContract.CHANNELS_URI;
      // Every stored cid was removed from channelValues while scanning, so the entries left are
      // cids the channel query did not return. Each becomes a channel insert followed by its
      // quality inserts; with a null cursor every new channel lands here.
      final ContentProviderOperation channelInsert =
          ContentProviderOperation.newInsert(contentUri).withValues(values).build();
      operations.add(channelInsert);

      // insert qualities
      for (ContentValues qualityValue : qualityValues.get(values.getAsString("cid"))) {
        contentUri = ChannelContract.QualitiesContract.QUALITIES_URI;
        final ContentProviderOperation qualityInsert =
            ContentProviderOperation.newInsert(contentUri).withValues(qualityValue).build();
        operations.add(qualityInsert);
      }
    }

    // perform all operations in one batch
    try {
      // Runs the operations in list order under the channel provider authority. Any exception is
      // only logged and skips the change notification; whether operations applied before a failure
      // are kept depends on the provider.
      context.getContentResolver().applyBatch("com.sak.player.provider.channel", operations);
      notifyChannelsChanged(context);
    } catch (Exception e) {
      Logger.d(TAG, "Exception while channels delete/update: " + e.getMessage());
    }
  }

  /**
   * Syncs the channels known through PVR-only qualities with the given list. Null or empty input
   * returns at once, so this method never removes existing PVR-only channels on such input.
   * Inserted and updated channels get an empty group name.
   */
  public static void insertPvrOnlyChannels(Context context, List<Channel> channelList) {
    if (channelList == null || channelList.isEmpty()) {
      return;
    }
    final Map<String, ArrayList<ContentValues>> qualityValues = new HashMap<>();
    final Map<String, ContentValues> channelValues = new HashMap<>();

    // Cids in input order; those already stored are removed below, so what remains are the
    // channels to insert.
    final ArrayList<String> cids = new ArrayList<>();
    final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    for (Channel channel : channelList) {

      final ArrayList<ContentValues> channelQualityValues =
          new ArrayList<>(channel.getQualityList().size());

      for (Quality quality : channel.getQualityList()) {
        channelQualityValues.add(buildQualityValues(channel.getCid(), quality));
      }

      final ContentValues values = buildChannelValues("", channel);

      channelValues.put(channel.getCid(), values);
      cids.add(channel.getCid());
      qualityValues.put(channel.getCid(), channelQualityValues);
    }

    // Existing channels here are those with a PVR-only quality row, not every row of the channel
    // table.
    ArrayList<String> oldCids = queryPvrChannelIds(context);
    String oldCid;

    for (Iterator<String> iterator = oldCids.iterator(); iterator.hasNext(); ) {

      oldCid = iterator.next();

      // Only the channel row is deleted; this batch issues no delete for its quality rows.
      if (!channelValues.containsKey(oldCid)) {
        final Uri contentUri = ChannelContract.ChannelsContract.CHANNELS_URI;
        // delete old channel, not needed anymore since it is not in the given list
        final ContentProviderOperation channelDelete =
            ContentProviderOperation.newDelete(contentUri)
                .withSelection("cid = ?", new String[]{oldCid})
                .build();
        operations.add(channelDelete);
      } else {
        // update existing channel
        ContentValues values = channelValues.get(oldCid);
        final Uri channelUri = ChannelContract.ChannelsContract.CHANNELS_URI;
        final ContentProviderOperation channelUpdate =
            ContentProviderOperation.newUpdate(channelUri)
                .withSelection("cid = ?", new String[]{oldCid})
                .withValues(values)
                .build();
        operations.add(channelUpdate);
        // Removes just this channel's PVR-only qualities and leaves its other qualities alone. It
        // is queued before the inserts so the new rows survive it.
        final ContentProviderOperation qualityDelete =
            ContentProviderOperation.newDelete(ChannelContract.QualitiesContract.QUALITIES_URI)
                .withSelection("channel_id = ? AND " + PVR_ONLY_SELECTION, new String[]{oldCid})
                .build();
        operations.add(qualityDelete);
        // recreate qualities
        for (ContentValues qualityValue : qualityValues.get(oldCid)) {
          final Uri qualityUri = ChannelContract.QualitiesContract.QUALITIES_URI;
          final ContentProviderOperation qualityInsert =
              ContentProviderOperation.newInsert(qualityUri).withValues(qualityValue).build();
          operations.add(qualityInsert);
        }
      }
      cids.remove(oldCid);
    }

    // insert new channels and qualities
    for (Iterator<String> iterator = cids.iterator(); iterator.hasNext(); ) {

      oldCid = iterator.next();
      // oldCid now holds a cid still to be inserted; channelValues has an entry for every cid in
      // the list, so values is not null.
      ContentValues values = channelValues.get(oldCid);
      // insert channel
      final Uri channelUri = ChannelContract.ChannelsContract.CHANNELS_URI;
      final ContentProviderOperation channelInsert =
          ContentProviderOperation.newInsert(channelUri).withValues(values).build();
      operations.add(channelInsert);

      // insert qualities
      for (ContentValues qualityValue : qualityValues.get(values.getAsString("cid"))) {
        final Uri qualityUri = ChannelContract.QualitiesContract.QUALITIES_URI;
        final ContentProviderOperation qualityInsert =
            ContentProviderOperation.newInsert(qualityUri).withValues(qualityValue).build();
        operations.add(qualityInsert);
      }
    }

    // perform all operations in one batch
    try {
      final ContentProviderResult[] results = context.getContentResolver()
          .applyBatch("com.sak.player.provider.channel", operations);
      Logger.d(TAG, "insertPvrOnlyChannels operations done: " + results.length);
      notifyChannelsChanged(context);
    } catch (Exception e) {
      Logger.d(TAG, "Exception while pvr only channels delete/update: " + e.getMessage());
    }
  }

  /**
   * Notifies the joined channels-with-qualities URI with no observer excluded, so every method
   * that changes either table signals readers of the join.
   */
  private static void notifyChannelsChanged(Context context) {
    context.getContentResolver().notifyChange(
        ChannelContract.ChannelsWithQualitiesContract.CHANNELS_WITH_QUALITIES_URI, null);
  }

  /**
   * Returns the distinct channel_id values of PVR-only quality rows in cursor order, deduplicated
   * through a list lookup; rows a, a, b give [a, b]. The count check guards moveToFirst, and a
   * null cursor yields an empty list.
   */
  private static ArrayList<String> queryPvrChannelIds(Context context) {
    Cursor c = context.getContentResolver()
        .query(ChannelContract.QualitiesContract.QUALITIES_URI, CHANNEL_ID_PROJECTION,
            PVR_ONLY_SELECTION, null, null);
    final ArrayList<String> cIdList = new ArrayList<>();
    String cid;
    if (c != null) {
      if (c.getCount() > 0) {
        c.moveToFirst();
        do {
          cid = c.getString(c.getColumnIndexOrThrow("channel_id"));
          if (!cIdList.contains(cid)) {
            cIdList.add(cid);
          }
        } while (c.moveToNext());
      }
      c.close();
    }
    return cIdList;
  }

  /**
   * Stores each favorite as its index in favoriteCids, with -1 meaning not a favorite, and queues
   * updates only for rows whose value changes. Example: stored a at 0 and c at 1 with new list [b,
   * a] give c set to -1 and a moved to 1. b, which was not a favorite, is then set to 0.
   */
  public static void updateFavorites(Context context, List<String> favoriteCids) {

    final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    // Set copy used for lookups and for tracking cids not yet seen; duplicates in the list
    // collapse, and indexOf gives a duplicate its first position.
    final Set<String> newFavorites = new HashSet<>(favoriteCids.size());
    newFavorites.addAll(favoriteCids);

    // Only rows that are currently favorites are read, so a new favorite stored with -1 is handled
    // by the loop after this block.
    final Cursor cursor = context.getContentResolver()
        .query(ChannelContract.ChannelsContract.CHANNELS_URI, CID_FAVORITE_PROJECTION,
            "favorite != -1", null, null);
    if (cursor != null) {

      if (cursor.moveToFirst()) {
        do {
          final String cid = cursor
              .getString(cursor.getColumnIndexOrThrow("cid"));
          final int favoritePosition = cursor
              .getInt(cursor.getColumnIndexOrThrow("favorite"));

          if (!newFavorites.contains(cid)) {
            // update old favorites position in case it is set
            final Uri contentUri = ChannelContract.ChannelsContract.CHANNELS_URI;
            final ContentProviderOperation channelUpdate =
                ContentProviderOperation.newUpdate(contentUri)
                    .withSelection("cid = ?", new String[]{cid})
                    .withValue("favorite", -1)
                    .build();
            operations.add(channelUpdate);
          } else {
            // update favorites position, in case it is not equal
            final int newFavoritePosition = favoriteCids.indexOf(cid);
            if (favoritePosition != newFavoritePosition) {
              final Uri contentUri = ChannelContract.ChannelsContract.CHANNELS_URI;
              final ContentProviderOperation channelUpdate =
                  ContentProviderOperation.newUpdate(contentUri)
                      .withSelection("cid = ?", new String[]{cid})
                      .withValue("favorite", newFavoritePosition)
                      .build();
              operations.add(channelUpdate);
            }
          }
          // we already processed this one, don't need to process it again later
          newFavorites.remove(cid);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }

    // set the position of the favorites that were not favorites before
    for (String cid : newFavorites) {
      // The cids left were not among the stored favorites; a cid with no channel row matches
      // nothing, and its update has no effect.
      final ContentProviderOperation channelUpdate =
          ContentProviderOperation.newUpdate(ChannelContract.ChannelsContract.CHANNELS_URI)
              .withSelection("cid = ?", new String[]{cid})
              .withValue("favorite", favoriteCids.indexOf(cid))
              .build();
      operations.add(channelUpdate);
    }

    // perform all operations in one batch
    try {
      // Same batch handling as the other writers: a failure is logged and no notification is sent.
      context.getContentResolver().applyBatch("com.sak.player.provider.channel", operations);
      notifyChannelsChanged(context);
    } catch (Exception e) {
      Logger.d(TAG, "Exception while favorites updating: " + e.getMessage());
    }
  }
}
