package season

/** The season screen's events, which the season component injects (vod.SeasonComponent); nothing that is built sends one yet. */
interface SeasonEvents
