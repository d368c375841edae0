/*
 * Gives the hub's tracking code lettered names for teaseraction classes, and each alias stands for
 * the class on its right.
 */
package teaser

/** The teaser action names the hub's tracking code uses. */
typealias OpenProgramDetailsAction = teaseraction.TeaserAction

/**
 * TeaserActionTypeF is teaseraction's program-details action.
 */
typealias TeaserActionTypeF = teaseraction.OpenProgramDetailsAction

typealias TeaserActionTypeJ = teaseraction.OpenRecordingDetailAction

typealias TeaserActionTypeK = teaseraction.OpenSeriesRecordingAction

typealias TeaserActionTypeM = teaseraction.OpenAvodVideoAction

typealias TeaserActionTypeN = teaseraction.OpenAvodSeriesAction

typealias TeaserActionTypeO = teaseraction.ShowVodSeriesAction
