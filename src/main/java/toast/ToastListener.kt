package toast

import android.widget.Toast

/** Told of each toast that ToastPresenter creates, before it shows. */
interface ToastListener {
    fun onToastCreated(toast: Toast)
}
