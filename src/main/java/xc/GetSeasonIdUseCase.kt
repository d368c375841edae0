package xc

/** The id of the season that lists the episode; empty when no season lists it. */
class GetSeasonIdUseCase {
    fun execute(params: GetSeasonIdParams): String =
        params.seasons.firstOrNull { season -> season.episodes.any { it.id == params.episodeId } }?.season?.id.orEmpty()
}
