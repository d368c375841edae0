package movies

/**
 * The films on demand as the VOD params factory gets them (VodMovieWatchIntentParamsFactory_Factory
 * hands it on); no caller asks it for anything yet: the films come with their teasers.
 */
class VodMovieRepository
