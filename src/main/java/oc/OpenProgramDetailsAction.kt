package oc

typealias OpenProgramDetailsAction = teaseraction.OpenProgramDetailsAction
