/*
 * Defines the contract a detail screen implements. It merges the recording, playback, base and
 * program-detail view contracts with setters for texts, images, colors, progress, the recording
 * button, loading indicators, credits and the watch button. Nothing here holds state; an
 * implementation applies each call to its own views.
 */
package com.lanvonex.mobile.components.detail

import android.os.Bundle
import base.BaseView
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.WatchIntentParams
import image.DetailImage
import program.ProgramDetailView
import recording.PlayableView
import recording.RecordingCallbacks
import recording.RecordingView
import state.RecordingState

/**
 * Inherits members from five interfaces, so an implementer must satisfy all of them, not only the
 * methods listed here.
 */
interface DetailView : RecordingCallbacks, RecordingView, PlayableView, BaseView, ProgramDetailView {
    fun setChannelName(name: String)

    fun setTitle(title: CharSequence)

    fun updateRecordingState(recordingState: RecordingState)

    fun clearContent()

    fun setImageUrl(imageUrl: String)

    fun setLoading(isLoading: Boolean)

    fun setBackground(startGradientColor: Int)

    fun isRecordingEnabled(): Boolean

    fun finish()

    fun setLogoUrl(logoUrl: String)

    fun setFavorite(isFavorite: Boolean)

    fun setRating(rating: Int)

    fun showImage(url: String, placeHolderDrawable: Int)

    fun setScore(score: Float)

    fun setDetailImage(detailImage: DetailImage)

    fun setRecordingButtonText(stringRes: Int)

    fun setSubtitle(subtitle: CharSequence)

    fun setRecordingButtonVisibility(visibility: Int)

    fun setRecordingVisible(isRecordingVisible: Boolean)

    fun setDuration(duration: CharSequence)

    fun setProgress(percentage: Int)

    fun setRecordingButtonIconFont(iconFont: Int)

    fun setRecordingButtonActivated(isActive: Boolean)

    fun resetRecordingButton()

    fun setDetailColor(detailColor: Int)

    fun setGenre(genre: CharSequence)

    fun setDurationIcon(iconFont: Int)

    fun hideRecordingButton()

    fun setDescriptionExpanded(isExpanded: Boolean)

    fun showCredits(title: String, subTitle: String, persons: List<Person?>)

    fun hideContent()

    /**
     * The result is nullable, so callers must handle a missing bundle.
     */
    fun getArguments(): Bundle?

    fun setTimeInfo(timeInfo: CharSequence)

    /**
     * The parameter is nullable, unlike the non-null onWatchIntended of DetailsListener, so an
     * implementation passing it on to that listener has to deal with null first.
     */
    fun onWatchIntended(watchIntentParams: WatchIntentParams?)

    fun hideLoading()

    fun showLoading()

    fun setWatchButtonEnabled(isWatchButtonEnabled: Boolean)
}
