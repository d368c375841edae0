package com.lanvonex.mobile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.mobile.AppInjection
import com.lanvonex.mobile.models.DrawerItem
import config.BasePresenter
import injection.FragmentComponent

/**
 * A screen of the main screen's content area: injected from the fragment component when it is
 * attached, its view inflated from its layout, and its title shown in the action bar.
 */
abstract class BaseFragment : Fragment() {

    /** The drawer entry that this screen stands for, if any. */
    open val drawerItem: DrawerItem?
        get() = null

    /** Whether the navigation drawer can be opened over this screen. */
    open val isDrawerEnabled: Boolean
        get() = true

    /** Whether the screen's view exists. */
    open val isInflated: Boolean
        get() = view != null

    abstract fun getLayoutResId(): Int

    /**
     * Fills the fragment's fields when it is attached: from the fragment component
     * ([injectFragmentComponent]), or by the fragment itself ([injectDependencies]).
     */
    open fun injectDependencies(fragmentComponent: FragmentComponent) {
        injectFragmentComponent(fragmentComponent)
        injectDependencies()
    }

    open fun injectFragmentComponent(fragmentComponent: FragmentComponent) {}

    /** For a fragment that reaches its component through its activity. */
    open fun injectDependencies() {}

    /** The options menu of the screen, or -1 for none. */
    open fun getMenuResId(): Int = -1

    /** Whether the screen keeps the bottom navigation shown. */
    open fun isShowingBottomNavigation(): Boolean = false

    /** The action bar title, or -1 where the screen sets its own. */
    open fun getTitleResId(): Int = -1

    open fun getScreenTrackingObject(): TrackingObject? = null

    open fun getPresenter(): BasePresenter? = null

    /** Handles the back key on this screen; false leaves it to the activity. */
    open fun onBackPressed(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies(AppInjection.fragmentComponent())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onResume() {
        super.onResume()
        val titleResId = getTitleResId()
        if (titleResId != -1) (activity as? AppCompatActivity)?.supportActionBar?.setTitle(titleResId)
    }

    /** Shows the fragment in the container of this screen's view, in place of what it held. */
    protected fun replaceFragment(@IdRes containerId: Int, fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
    }
}
