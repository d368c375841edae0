package oc

/** The teaser action a hub screen hands to its presenter: any action, under the name the screens use. */
typealias OpenProgramDetailsAction = teaseraction.TeaserAction
