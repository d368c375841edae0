package pin

import ads.ui.StringResolver
import analytics.events.ParentalPinEntryEvent
import analytics.events.ParentalPinRequestEvent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.lanvonex.core.pin.CheckPinUseCase
import com.lanvonex.core.pin.PinCheckFailed
import com.lanvonex.core.pin.PinCheckResult
import com.lanvonex.core.pin.PinCorrect
import com.lanvonex.core.pin.PinLocked
import com.lanvonex.core.pin.PinNotSet
import com.lanvonex.core.pin.PinWrong
import com.sak.player.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking.ZTracker
import youthpin.PinEntryListener
import youthpin.YouthPinView

/**
 * Drives the youth-protection PIN entry over the player: it follows the PIN input state that
 * the player hands it and keeps it in the shared provider. An entered PIN is checked with the
 * backend; the right one unlocks the stream (the listener watches with it), a wrong one shows the
 * tries left, and too many wrong ones lock the entry for the time the backend gives.
 */
class YouthPinPresenter @Inject constructor(
    private val pinInputStateProvider: PinInputStateProvider,
    private val checkPinUseCase: CheckPinUseCase,
    private val stringResolver: StringResolver,
    private val zTracker: ZTracker
) {
    private var view: YouthPinView? = null
    private var listener: PinEntryListener? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    private var checkJob: Job? = null
    private var lockJob: Job? = null
    private var lastPin: String? = null

    /** True while PIN entry is locked after too many wrong PINs. */
    val isLocked: Boolean
        get() = pinInputStateProvider.state is PinInputLocked

    fun updateInputState(pinInputState: PinInputState) {
        pinInputStateProvider.state = pinInputState
        render()
    }

    fun attachView(view: YouthPinView) {
        this.view = view
        render()
    }

    fun detachView() {
        pause()
        view = null
    }

    /** Hears the entered PIN once the backend took it. */
    fun attach(listener: PinEntryListener) {
        this.listener = listener
    }

    /** Shows the current state; a lock still in force from an earlier entry shows at once. */
    fun start() {
        val lock = checkPinUseCase.currentLock()
        if (lock != null && pinInputStateProvider.state is PinInputPrompt) {
            pinInputStateProvider.state = PinInputLocked(pinInputStateProvider.state.watchIntent)
        }
        render()
    }

    /** Stops the pending check and the lock countdown. */
    fun pause() {
        checkJob?.cancel()
        lockJob?.cancel()
    }

    /** Ends the entry: no PIN is asked for any more. */
    fun stop() {
        pause()
        pinInputStateProvider.state = PinInputNone
        view?.hide()
    }

    /** Delete in an empty field goes back to the field before it. */
    fun onPinKey(v: View, pinIndex: Int, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN) return false
        if ((v as? EditText)?.text.isNullOrEmpty() && pinIndex > 0) {
            view?.focusPinField(pinIndex - 1)
            return true
        }
        return false
    }

    fun onPinEntered(digit1: String, digit2: String, digit3: String, digit4: String) {
        val pin = digit1 + digit2 + digit3 + digit4
        if (pin.length != PIN_LENGTH || !pin.all { it.isDigit() }) {
            view?.onPinError()
            return
        }
        check(pin)
    }

    fun onForgotPinClicked() {
        view?.showAlertDialog()
    }

    /** The snackbar's retry sends the last PIN again. */
    fun onSnackBarAction() {
        lastPin?.let { check(it) }
    }

    fun onVisibilityChanged(visible: Boolean) {
        if (visible && pinInputStateProvider.state is PinInputPrompt) {
            zTracker.track(ParentalPinRequestEvent)
        }
    }

    private fun check(pin: String) {
        lastPin = pin
        checkJob?.cancel()
        view?.hideKeyboard()
        view?.showLoading()
        checkJob = scope.launch {
            val result = checkPinUseCase.check(pin)
            view?.hideLoading()
            onChecked(pin, result)
        }
    }

    private fun onChecked(pin: String, result: PinCheckResult) {
        val watchIntent = pinInputStateProvider.state.watchIntent
        when (result) {
            PinCorrect -> {
                zTracker.track(ParentalPinEntryEvent.ParentalPinSuccessEvent)
                pinInputStateProvider.state = PinInputUnlocked(watchIntent)
                render()
                listener?.onYouthPinVerified()
                listener?.onYouthPinEntered(pin)
            }
            is PinWrong -> {
                zTracker.track(ParentalPinEntryEvent.ParentalPinFailureEvent)
                view?.onPinError()
                view?.setContentText(
                    stringResolver.getQuantityString(R.plurals.youth_pin_attempts_left, result.attemptsLeft, result.attemptsLeft),
                    true
                )
            }
            is PinLocked -> {
                zTracker.track(ParentalPinEntryEvent.ParentalPinFailureEvent)
                pinInputStateProvider.state = PinInputLocked(watchIntent)
                render()
            }
            PinNotSet -> view?.showConfigurationError(stringResolver.getString(R.string.youth_pin_not_set))
            is PinCheckFailed -> view?.showSnackBar(stringResolver.getString(R.string.youth_pin_check_failed))
        }
    }

    private fun render() {
        val view = view ?: return
        lockJob?.cancel()
        when (pinInputStateProvider.state) {
            is PinInputPrompt -> {
                view.setPinHeadingText(stringResolver.getString(R.string.youth_pin_heading))
                view.setContentText(stringResolver.getString(R.string.youth_pin_content), false)
                view.setPinBlockedViewsVisible(false)
                view.setPinInputFieldsVisible(true)
                view.setForgotPinViewVisible(true)
                view.clearPinFields()
                view.show()
            }
            is PinInputMissing -> {
                view.setPinHeadingText(stringResolver.getString(R.string.youth_pin_heading))
                view.setContentText(stringResolver.getString(R.string.youth_pin_not_set), false)
                view.setPinBlockedViewsVisible(false)
                view.setPinInputFieldsVisible(false)
                view.setForgotPinViewVisible(false)
                view.hideKeyboard()
                view.show()
            }
            is PinInputLocked -> {
                view.setPinHeadingText(stringResolver.getString(R.string.youth_pin_locked_heading))
                view.setPinInputFieldsVisible(false)
                view.setForgotPinViewVisible(false)
                view.setPinBlockedViewsVisible(true)
                view.hideKeyboard()
                view.show()
                countDownLock()
            }
            is PinInputUnlocked -> {
                view.onPinUnlocked()
                view.hideKeyboard()
                view.hide()
            }
            PinInputNone -> view.hide()
        }
    }

    /** Shows the lock's time left until it ends, then asks for the PIN again. */
    private fun countDownLock() {
        val lock = checkPinUseCase.currentLock() ?: return
        lockJob = scope.launch {
            while (true) {
                val left = lock.lockedUntil - System.currentTimeMillis()
                if (left <= 0) break
                val minutes = ((left + MINUTE - 1) / MINUTE).toInt()
                view?.setContentText(stringResolver.getQuantityString(R.plurals.youth_pin_locked_minutes, minutes, minutes), false)
                view?.setBlockedProgress(if (lock.lockedTotal > 0) (100 * left / lock.lockedTotal).toInt() else 0)
                delay(minOf(left, SECOND))
            }
            pinInputStateProvider.state = PinInputPrompt(pinInputStateProvider.state.watchIntent)
            render()
        }
    }

    private companion object {
        const val PIN_LENGTH = 4
        const val SECOND = 1000L
        const val MINUTE = 60_000L
    }
}
