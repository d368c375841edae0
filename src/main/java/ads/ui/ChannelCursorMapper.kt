/*
 * Converts channel cursor rows into groups of ChannelData, and can turn those groups back into a
 * JSON response string. Each row describes one channel together with one of its qualities.
 * groupChannels walks the rows in order and starts a new channel whenever cid changes from the
 * previous row. It starts a new group whenever the group name changes, so the cursor must keep
 * rows of the same channel and the same group adjacent. flattenChannels joins the groups in cursor
 * order. serializeChannelGroups wraps them in a ChannelsResponseV2 marked successful and encodes
 * it with Gson.
 */
package ads.ui

import android.database.Cursor
import android.text.TextUtils
import com.lanvonex.core.model.Availability
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ChannelGroup
import com.lanvonex.core.model.Quality
import com.lanvonex.core.model.QualityLevel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.service.response.ChannelsResponseV2
import json.GsonHelper
import channels.ChannelData
import channeldata.ChannelGroupData
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

class ChannelCursorMapper(
    private val gsonHelper: GsonHelper,
    private val channelDataFactory: ChannelData.Factory
) {
    private fun readChannel(cursor: Cursor): Channel {
        // Uses channel_title when the query provides that column. Otherwise it falls back to
        // title, which readQuality also reads as the quality's title.
        val titleIndex = if (cursor.getColumnIndex("channel_title") != -1) {
            cursor.getColumnIndex("channel_title") // Fetch using channel title
        } else {
            cursor.getColumnIndex("title")
        }
        val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        val title = cursor.getString(titleIndex)
        val cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
        // Integer flags count as true only when they equal exactly 1, and any other value is
        // false. The same holds for is_gt12bv and drm_required.
        val recording = cursor.getInt(cursor.getColumnIndexOrThrow("recording")) == 1
        val groupName = cursor.getString(cursor.getColumnIndexOrThrow("group_name"))
        val favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"))
        val number = cursor.getInt(cursor.getColumnIndexOrThrow("number"))
        val isGt12bv = cursor.getInt(cursor.getColumnIndexOrThrow("is_gt12bv")) == 1
        return Channel(id, title, cid, recording, groupName, favorite, number, isGt12bv)
    }

    /**
     * Returns null when stream_types holds malformed JSON, so that row adds no quality. A null or
     * empty string gives an empty list of stream types.
     */
    private fun readQuality(cursor: Cursor): Quality? {
        val logoToken = cursor.getString(cursor.getColumnIndexOrThrow("logo_token"))
        val drmRequired = cursor.getInt(cursor.getColumnIndexOrThrow("drm_required")) == 1
        val level = QualityLevel.find(cursor.getString(cursor.getColumnIndexOrThrow("level")))
        val streamTypesJsonArray = cursor.getString(cursor.getColumnIndexOrThrow("stream_types"))
        val streamTypes = ArrayList<StreamType>(8)
        if (!TextUtils.isEmpty(streamTypesJsonArray)) {
            try {
                val streamTypesJson = JSONArray(streamTypesJsonArray)
                var i = 0
                val n = streamTypesJson.length()
                while (i < n) {
                    // Names are lowercased with Locale.US before lookup, and names that resolve to
                    // UNKNOWN are dropped.
                    val streamTypeStr = streamTypesJson.getString(i).lowercase(Locale.US)
                    val streamType = StreamType.find(streamTypeStr)
                    if (streamType !== StreamType.UNKNOWN) {
                        streamTypes.add(streamType)
                    }
                    i++
                }
            } catch (e: JSONException) {
                return null
            }
        }
        val qualityTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        val availability = Availability.find(cursor.getString(cursor.getColumnIndexOrThrow("availability")))
        return Quality(qualityTitle, logoToken, level, availability, drmRequired, streamTypes)
    }

    /**
     * Example: rows (A, X), (A, X), (B, X), (C, Y), given as (cid, group_name), yield group X
     * holding A with two qualities and B, followed by group Y holding C. If rows of group X
     * reappeared after Y, they would form a second X group. A null or empty cursor gives an empty
     * list.
     */
    fun groupChannels(cursor: Cursor?): List<ChannelGroupData> {
        val groups: MutableList<ChannelGroupData> = ArrayList()
        var channel: Channel? = null
        var channelGroup: ChannelGroupData? = null
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
                if (channel == null || channel.cid != cid) {
                    channel = readChannel(cursor)
                    if (channelGroup == null || channelGroup.name != channel.groupName) {
                        channelGroup = ChannelGroupData(
                            name = channel.groupName,
                            channels = ArrayList()
                        )
                        groups.add(channelGroup)
                    }
                    // Wrapped when the channel is first seen. Its qualities are added to the
                    // channel afterwards, as this and later rows are read.
                    channelGroup.channels.add(channelDataFactory.create(channel))
                }
                // Runs for every row, including the first row of a new channel.
                val quality = readQuality(cursor)
                if (quality != null) {
                    channel.addQuality(quality)
                }
            } while (cursor.moveToNext())
        }
        return groups
    }

    fun flattenChannels(channelCursor: Cursor): List<ChannelData> {
        val channelGroups = groupChannels(channelCursor)
        // 256 is only the initial capacity; the list grows as needed.
        val channels = ArrayList<ChannelData>(256)
        for (channelGroup in channelGroups) {
            channels.addAll(channelGroup.channels)
        }
        return channels
    }

    fun serializeChannelGroups(channelGroups: List<ChannelGroupData>): String {
        val channelsResponseV2 = ChannelsResponseV2()
        val channelGroupList = ArrayList<ChannelGroup>(channelGroups.size)
        for (channelGroup in channelGroups) {
            channelGroupList.add(
                ChannelGroup(
                    channelGroup.name,
                    channelGroup.channels.map { it.channel }
                )
            )
        }
        channelsResponseV2.setChannelGroupList(channelGroupList)
        channelsResponseV2.success = true
        val gson = gsonHelper.gsonNonStatic
        return gson.toJson(channelsResponseV2, ChannelsResponseV2::class.java)
    }
}
