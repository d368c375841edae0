/*
 * Runs a contextual action bar for item selection: attachToActivity starts the mode, the framework
 * calls back here, and clicks on the select toggle go to a HubActionModeListener. The live
 * ActionMode and the toggle state are kept between calls.
 */
package app.hub.filter

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.sak.player.R
import com.lanvonex.core.component.hub.options.OptionsAction

class HubActionModeCallback : ActionMode.Callback {

    interface HubActionModeListener {
        fun onActionModeStarted()
        fun onActionModeFinished()
        fun onSelectAll()
        fun onUnselectAll()
    }

    private var listener: HubActionModeListener? = null
    private var actionMode: ActionMode? = null
    /**
     * Picks which listener call a toggle click makes; clicks don't change it, so the owner calls
     * setToggleState to flip both the action and the label.
     */
    private var toggleState = OptionsAction.SELECT_ALL

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actionMode = mode
        // Every new mode starts at SELECT_ALL, overwriting any state set beforehand.
        toggleState = OptionsAction.SELECT_ALL
        mode.menuInflater.inflate(R.menu.hub_action_menu, menu)
        mode.setTitle(R.string.select_items)
        listener?.onActionModeStarted()
        return true
    }

    /**
     * False means the menu was not changed; setToggleState relabels the item directly instead.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    override fun onDestroyActionMode(mode: ActionMode) {
        // Once cleared, finishActionMode and the relabelling in setToggleState do nothing.
        actionMode = null
        listener?.onActionModeFinished()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
        if (item.itemId == R.id.select_toggle) {
            when (toggleState) {
                OptionsAction.SELECT_ALL -> listener?.onSelectAll()
                OptionsAction.UNSELECT_ALL -> listener?.onUnselectAll()
                else -> {
                }
            }
            true
        } else {
            false
        }

    fun finishActionMode() {
        actionMode?.finish()
    }

    fun setListener(listener: HubActionModeListener?) {
        this.listener = listener
    }

    /**
     * Without an active mode only the state is stored.
     */
    fun setToggleState(toggleState: OptionsAction) {
        this.toggleState = toggleState
        when (toggleState) {
            OptionsAction.SELECT_ALL -> actionMode?.menu?.findItem(R.id.select_toggle)?.setTitle(R.string.select_all)
            OptionsAction.UNSELECT_ALL -> actionMode?.menu?.findItem(R.id.select_toggle)?.setTitle(R.string.unselect_all)
            else -> {
            }
        }
    }

    fun attachToActivity(appCompatActivity: AppCompatActivity) {
        appCompatActivity.startSupportActionMode(this)
    }
}
