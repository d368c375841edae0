package base

import androidx.appcompat.app.AppCompatActivity
import com.lanvonex.mobile.AppInjection
import injection.FragmentComponent

/**
 * An activity of the app; the fragments and dialogs it hosts inject themselves through its
 * component.
 */
abstract class BaseActivity : AppCompatActivity() {

    val activityComponent: FragmentComponent
        get() = AppInjection.fragmentComponent()
}
