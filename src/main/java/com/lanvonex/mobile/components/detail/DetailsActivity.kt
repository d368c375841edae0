/*
 * Hosts a single detail overlay fragment and turns the user's choice in it into an activity result
 * for the caller. Callers build the launch intent with one of the companion factory methods.
 * onCreate either restores the fragment from saved state or builds a new one from whichever extra
 * is present, and it finishes at once if none matches. The fragment reports back through the
 * listener methods, each of which sets a result code, usually with a DetailActivityResult extra
 * under EXTRA_RESULT, and ends with a transition-aware finish.
 */
package com.lanvonex.mobile.components.detail

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import ads.ui.NetworkState
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.sak.player.R
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.core.component.detail.DetailActivityResult
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.BaseActivity
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetails
import com.lanvonex.mobile.fragments.OverlayFragment
import app.di2.AppComponent
import javax.inject.Inject
import logging.Logger

class DetailsActivity : BaseActivity(), DetailsListener, OverlayFragment.Listener, VodMovieDetails.Listener {

    @Inject
    lateinit var viewModel: NetworkState

    @Inject
    lateinit var preferences: AndroidOs

    @Inject
    lateinit var detailsFragmentFactory: DetailsFragmentFactory

    /**
     * Kept so onSaveInstanceState can store it and onCreate can get the same instance back instead
     * of creating a duplicate.
     */
    private var overlayFragment: OverlayFragment? = null

    override fun injectComponent(activityComponent: AppComponent) {
        activityComponent.injectDetailsActivity(this)
    }

    @OnClick
    @Optional
    internal fun goBack() {
        onBackPressed()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_details)
        ButterKnife.bind(this)

        // After recreation the fragment manager restores the fragment itself; fetching it by key
        // keeps the branch below from adding a second one.
        if (savedInstanceState != null) {
            overlayFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                DETAIL_FRAGMENT_TAG
            ) as OverlayFragment?
        }

        if (overlayFragment == null) {
            // A missing extras bundle yields an empty cid and program id 0. Bundle.getLong also
            // returns 0 for a missing key, so both cases fall through to the other branches.
            val channelCid = intent.extras?.getString(BUNDLE_ARGS_CHANNEL_ID).orEmpty()
            val programId = intent.extras?.getLong(BUNDLE_ARGS_PROGRAM_ID) ?: 0L

            // The channel case wins when a non-blank cid and a positive id are both present, even
            // if an AVOD or VOD movie extra is also set. This activity passes type 1, whereas
            // DetailsPresenter passes 0 to the same factory.
            if (channelCid.isNotBlank() && programId > 0) {
                overlayFragment = detailsFragmentFactory.createChannelFragment(channelCid, programId, 1) as OverlayFragment
            } else if (intent.extras?.getParcelable<AvodVideo>(BUNDLE_ARGS_AVOD) != null) {
                intent.extras?.let {
                    val avod = it.getParcelable<AvodVideo>(BUNDLE_ARGS_AVOD)
                    if (avod != null) {
                        overlayFragment = detailsFragmentFactory.createAvodFragment(avod, 1) as OverlayFragment
                    } else {
                        Logger.d(TAG, "Parcelable ARGS_AVOD_VIDEO is null")
                    }
                }
            } else if (intent.extras?.getParcelable<VodMovie>(BUNDLE_ARGS_VOD_MOVIE) != null) {
                intent.extras?.let {
                    val vodMovie = it.getParcelable<VodMovie>(BUNDLE_ARGS_VOD_MOVIE)
                    if (vodMovie != null) {
                        overlayFragment = VodMovieDetails.newInstance(vodMovie)
                    } else {
                        Logger.d(TAG, "Parcelable ARGS_VOD_MOVIE is null")
                    }
                }
            }
        }

        // If no branch produced a fragment, for example a channel intent with program id 0, the
        // activity closes right away without calling setResult, so the caller gets the default
        // canceled result.
        overlayFragment?.let { overlay ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.details_container, overlay, DETAIL_FRAGMENT_TAG)
                .commit()
        } ?: finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // needed in order to restore it in onCreate
        overlayFragment?.let { overlay ->
            supportFragmentManager.putFragment(outState, DETAIL_FRAGMENT_TAG, overlay)
        }
    }

    /**
     * Result code 97 with a WatchIntended payload. The caller tells results apart by these codes:
     * 96, 97 and 98 here, plus RESULT_OK on dismiss.
     */
    override fun onWatchIntended(watchIntentParams: WatchIntentParams) {
        val resultIntent = Intent().apply {
            putExtra(EXTRA_RESULT, DetailActivityResult.WatchIntended(watchIntentParams))
        }

        setResult(97, resultIntent)
        supportFinishAfterTransition()
    }

    /**
     * Result code 96 carries the series cid, recording type and tracking label so the caller can
     * open the series.
     */
    override fun onSeriesRecordingRequested(recordingType: Int, cid: String, isFromDetails: Boolean, trackingReferenceLabel: Tracking.TrackingObject) {
        val resultIntent = Intent().apply {
            putExtra(EXTRA_RESULT, DetailActivityResult.GoToSeries(cid, recordingType, trackingReferenceLabel))
        }

        setResult(96, resultIntent)
        supportFinishAfterTransition()
    }

    override fun onDetailsDismissed() {
        setResult(Activity.RESULT_OK)
        supportFinishAfterTransition()
    }

    override fun onDetailsEmpty() {
    }

    /**
     * Sends code 98 with GoToShop; here the Refreshable callback directs the caller to the shop
     * rather than reloading anything in this activity.
     */
    override fun refresh() {
        val resultIntent = Intent().apply {
            putExtra(EXTRA_RESULT, DetailActivityResult.GoToShop)
        }

        setResult(98, resultIntent)
        supportFinishAfterTransition()
    }

    companion object {

        const val EXTRA_RESULT = "EXTRA_RESULT"
        const val DETAIL_FRAGMENT_TAG = "DETAIL_FRAGMENT_TAG"
        const val BUNDLE_ARGS_CHANNEL_ID = "bundle_args_channel_id"
        const val BUNDLE_ARGS_PROGRAM_ID = "bundle_args_program_id"
        const val BUNDLE_ARGS_AVOD = "bundle_args_avod"
        const val BUNDLE_ARGS_VOD_MOVIE = "bundle_args_vod_movie"

        private val TAG = DetailsActivity::class.java.simpleName

        /**
         * Each factory method sets exactly the extras one onCreate branch reads; if several are
         * combined on one intent, the channel branch takes precedence.
         */
        @JvmStatic
        fun createAvodIntent(context: Context, avodVideo: AvodVideo): Intent {
            return Intent(context, DetailsActivity::class.java).apply {
                putExtra(BUNDLE_ARGS_AVOD, avodVideo)
            }
        }

        @JvmStatic
        fun createVodMovieIntent(context: Context, vodMovie: VodMovie): Intent {
            return Intent(context, DetailsActivity::class.java).apply {
                putExtra(BUNDLE_ARGS_VOD_MOVIE, vodMovie)
            }
        }

        /**
         * A blank cid or a programId of 0 or less makes onCreate find no fragment and finish.
         */
        @JvmStatic
        fun createChannelIntent(context: Context, channelCid: String, programId: Long): Intent {
            return Intent(context, DetailsActivity::class.java).apply {
                putExtra(BUNDLE_ARGS_CHANNEL_ID, channelCid)
                putExtra(BUNDLE_ARGS_PROGRAM_ID, programId)
            }
        }
    }
}
