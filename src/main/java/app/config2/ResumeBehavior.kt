package app.config2

import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable

/** What the player does when it comes back (app start, return to the player): see ResumeUseCase. */
abstract class ResumeBehavior

/** Play this playable again straight away. */
class ResumeBehaviorPlay(val playable: Playable) : ResumeBehavior()

/** Ask for a new stream of these params. */
class ResumeBehaviorWatch(val params: WatchIntentParams) : ResumeBehavior()
