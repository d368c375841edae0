package config

/**
 * A screen's presenter, as its fragment hands it out.
 */
interface BasePresenter
