package externalcontent

/** The external-app dialog data under the package the dialog's files name. */
typealias ExternalAppDialogData = externalapp.ExternalAppDialogData
