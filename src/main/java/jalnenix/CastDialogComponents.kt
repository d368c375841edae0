package jalnenix

import app.jalnenix.ui.JalnenixDialogFragment
import dorvivia.HowToDialogFragment

/** Fills the cast device dialog's fields. */
interface CastDialogComponent {
    fun inject(fragment: JalnenixDialogFragment)

    interface Builder {
        fun build(): CastDialogComponent
    }
}

/** Fills the cast how-to dialog's fields. */
interface HowToDialogComponent {
    fun inject(fragment: HowToDialogFragment)

    interface Builder {
        fun build(): HowToDialogComponent
    }
}
