package com.lanvonex.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lanvonex.mobile.views.YouthPinProtectionView
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pin.PinInputPrompt
import youthpin.PinEntryListener
import zapiserver.ZapiServer

/**
 * The youth-protection PIN prompt over the main screen, signed in, checking PINs with the stub
 * server (anna's PIN is 1234). Nothing that runs shows the prompt yet (the player's view and the
 * cast controller that hold it are not built), so the test puts it on the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class PinTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = server.stop()

    private val entered = mutableListOf<String>()

    private fun prompt(): YouthPinProtectionView {
        val main = signIn()
        val view = YouthPinProtectionView(main)
        main.findViewById<ViewGroup>(R.id.content).addView(view)
        val component = AppInjection.fragmentComponent() as AppFragmentComponent
        view.alertDialogProvider = component.dialogHelper
        view.snackBarProvider = component.snackbarHelper
        val presenter = component.youthPinPresenter
        presenter.attach(object : PinEntryListener {
            override fun onYouthPinVerified() = Unit
            override fun onYouthPinEntered(youthProtectionPin: String) {
                entered += youthProtectionPin
            }
        })
        view.youthPinPresenter = presenter
        presenter.updateInputState(PinInputPrompt(null))
        presenter.start()
        return view
    }

    private fun YouthPinProtectionView.enter(pin: String) {
        listOf(R.id.youth_pin_input_field_1, R.id.youth_pin_input_field_2, R.id.youth_pin_input_field_3, R.id.youth_pin_input_field_4)
            .zip(pin.toList()).forEach { (id, digit) -> findViewById<EditText>(id).setText(digit.toString()) }
    }

    private fun YouthPinProtectionView.content() = findViewById<TextView>(R.id.youth_pin_content_text_view).text.toString()

    @Test
    fun rightPinUnlocks() {
        val view = prompt()
        assertEquals(View.VISIBLE, view.visibility)
        view.enter("1234")
        waitFor { entered.isNotEmpty() }
        assertEquals(listOf("1234"), entered)
        assertFalse(view.isShown)
    }

    @Test
    fun wrongPinsLockTheEntry() {
        val view = prompt()
        view.enter("9999")
        waitFor { view.content() == "Wrong PIN. 2 tries left." }
        assertEquals("", view.findViewById<EditText>(R.id.youth_pin_input_field_4).text.toString())
        view.enter("1111")
        waitFor { view.content() == "Wrong PIN. 1 try left." }
        view.enter("2222")
        waitFor { view.findViewById<View>(R.id.youth_pin_input_blocked_views).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.youth_pin_input_fields).visibility)
        assertEquals("Too many wrong PINs. Try again in 5 minutes.", view.content())
        assertEquals(emptyList<String>(), entered)
    }

    @Test
    fun forgotPinTellsHowToResetIt() {
        val view = prompt()
        view.findViewById<View>(R.id.forgot_pin_view).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("To reset your PIN, contact customer support.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
