package onboarding

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.sak.player.R
import dorvivia.HowToDialogFragment
import jalnenix.CastManager

/**
 * Shows the cast how-to once: the first time content plays while a cast device is around, the
 * player opens the how-to dialog; afterwards it is not shown again.
 */
class EasycastOnboardingPresenter(
    context: Context,
    private val castManager: CastManager
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private var view: OnboardingView? = null
    private var fragmentManager: FragmentManager? = null

    fun attachView(view: OnboardingView?) {
        this.view = view
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun onContentStarted() {
        val context = view?.context ?: return
        val manager = fragmentManager ?: return
        if (prefs.getBoolean(KEY_SHOWN, false) || manager.isStateSaved || !castManager.hasAvailableRoutes()) return
        prefs.edit().putBoolean(KEY_SHOWN, true).apply()
        val steps = listOf(
            context.getString(R.string.jalnenix_howto_chromecast_step1),
            context.getString(R.string.jalnenix_howto_chromecast_step2),
            context.getString(R.string.jalnenix_howto_chromecast_step3)
        )
        HowToDialogFragment.newInstance(steps).show(context)
    }

    /** The player view that the how-to opens over. */
    interface OnboardingView {
        val context: Context
    }

    private companion object {
        const val PREFS_NAME = "easycast_onboarding"
        const val KEY_SHOWN = "how_to_shown"
    }
}
