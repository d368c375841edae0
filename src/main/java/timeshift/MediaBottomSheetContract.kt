package timeshift

/** The LPVR timeshift stream's name for [TimeshiftSettings]. */
typealias MediaBottomSheetContract = TimeshiftSettings
