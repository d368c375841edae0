package ec

/** The external-app dialog data under the package DrillDownFragment names. */
typealias ExternalAppDialogData = externalapp.ExternalAppDialogData
