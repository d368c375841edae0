package emptystate

/**
 * What a hub's empty state offers the host to switch to when its button is pressed.
 */
interface HubConfiguration
