// Stand-in: the Kotlin Android Extensions synthetic view properties of layout fragment_series.
package kotlinx.android.synthetic.main.fragment_series

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.lanvonex.mobile.components.hub.options.EditFilterAndSortView
import com.sak.player.R

/**
 * Every read calls findViewById again and throws when the fragment has no view; Kotlin Android
 * Extensions caches found views and returns null then.
 */
val Fragment.appBarLayout: AppBarLayout get() = requireView().findViewById(R.id.appBarLayout)
val Fragment.recordingSwitch: SwitchCompat get() = requireView().findViewById(R.id.recordingSwitch)
val Fragment.recordingSwitchDetail: TextView get() = requireView().findViewById(R.id.recordingSwitchDetail)
val Fragment.recordingSwitchTitle: TextView get() = requireView().findViewById(R.id.recordingSwitchTitle)
val Fragment.seriesBackground: SimpleDraweeView get() = requireView().findViewById(R.id.seriesBackground)
val Fragment.seriesFilterAndSortView: EditFilterAndSortView get() = requireView().findViewById(R.id.seriesFilterAndSortView)
val Fragment.seriesContainer: ConstraintLayout get() = requireView().findViewById(R.id.seriesContainer)
val Fragment.seriesImage: SimpleDraweeView get() = requireView().findViewById(R.id.seriesImage)
val Fragment.seriesPager: ViewPager get() = requireView().findViewById(R.id.seriesPager)
val Fragment.seriesSeasonsTabs: TabLayout get() = requireView().findViewById(R.id.seriesSeasonsTabs)
val Fragment.seriesTitle: TextView get() = requireView().findViewById(R.id.seriesTitle)
