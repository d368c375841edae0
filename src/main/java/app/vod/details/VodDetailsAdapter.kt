package app.vod.details

/** The overview and credits tabs of a VOD title: the same pager the film details use. */
typealias VodDetailsAdapter = pager.MovieDetailPagerAdapter
