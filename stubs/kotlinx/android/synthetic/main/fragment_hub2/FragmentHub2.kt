// Stand-in: the Kotlin Android Extensions synthetic view properties of layout fragment_hub2.
package kotlinx.android.synthetic.main.fragment_hub2

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberView
import com.sak.player.R

/**
 * Each read searches anew and throws without a view; Kotlin Android Extensions caches views and
 * gives null instead.
 */
val Fragment.emptyStateButton: Button get() = requireView().findViewById(R.id.emptyStateButton)
val Fragment.emptyStateImageView: ImageView get() = requireView().findViewById(R.id.emptyStateImageView)
val Fragment.emptyStateScroll: ScrollView get() = requireView().findViewById(R.id.emptyStateScroll)
val Fragment.emptyStateText: TextView get() = requireView().findViewById(R.id.emptyStateText)
val Fragment.emptyStateTitle: TextView get() = requireView().findViewById(R.id.emptyStateTitle)
val Fragment.hubErrorContainer: FrameLayout get() = requireView().findViewById(R.id.hubErrorContainer)
val Fragment.hubRecyclerView: RecyclerView get() = requireView().findViewById(R.id.hubRecyclerView)
val Fragment.recordingNumberView: RecordingNumberView get() = requireView().findViewById(R.id.recordingNumberView)
