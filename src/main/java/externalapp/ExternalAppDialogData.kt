package externalapp

import android.os.Parcelable

/** What the external-app dialog shows: an installed app to open or one to download. */
abstract class ExternalAppDialogData : Parcelable {
    abstract val appName: String
    abstract val deepLink: String
    abstract val logoUrl: String?
}
