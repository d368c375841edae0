package resume

import app.config2.ResumeBehavior

/** Offer the user to resume (the view shows the resume option). */
object ResumeBehaviorShow : ResumeBehavior()

/** Nothing to resume. */
object ResumeBehaviorNone : ResumeBehavior()
