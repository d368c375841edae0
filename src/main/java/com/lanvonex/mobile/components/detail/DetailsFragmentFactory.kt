/*
 * Builds DetailFragment instances whose argument bundles hold either an AVOD video or a channel
 * cid and show id. Each bundle also carries a type number, which DetailsActivity passes as 1 and
 * DetailsPresenter as 0.
 */
package com.lanvonex.mobile.components.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanvonex.core.model.AvodVideo

class DetailsFragmentFactory {
    fun createAvodFragment(avodVideo: AvodVideo, type: Int): Fragment {
        val fragment: Fragment = DetailFragment()
        val arguments = Bundle()
        arguments.putInt("details_bundle_type", type)
        arguments.putParcelable("details_bundle_avod_video", avodVideo)
        fragment.arguments = arguments
        return fragment
    }

    /**
     * Does not check the cid or id; both callers filter out blank cids and non-positive ids first.
     */
    fun createChannelFragment(cid: String, showId: Long, type: Int): Fragment {
        val fragment: Fragment = DetailFragment()
        val arguments = Bundle()
        arguments.putLong("details_bundle_show_id", showId)
        arguments.putString("details_bundle_channel_cid", cid)
        arguments.putInt("details_bundle_type", type)
        fragment.arguments = arguments
        return fragment
    }
}
