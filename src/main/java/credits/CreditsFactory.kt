package credits

import com.lanvonex.core.model.VodCredits
import com.lanvonex.core.model.programinfo.Person

/** Builds the people of a title's credits for the details' cast list. */
class CreditsFactory {

    /** Directors first, then actors, each named once. */
    fun createPeople(vodCredits: VodCredits?): List<Person> =
        (vodCredits?.directors.orEmpty() + vodCredits?.actors.orEmpty())
            .filter { it.isNotBlank() }
            .distinct()
            .map { CreditPerson(it) }

    private data class CreditPerson(override val name: String) : Person
}
