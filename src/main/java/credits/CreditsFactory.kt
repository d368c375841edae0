package credits

import com.lanvonex.core.model.VodCredits
import com.lanvonex.core.model.programinfo.CastPerson
import com.lanvonex.core.model.programinfo.CrewPerson
import com.lanvonex.core.model.programinfo.Person

/** Builds the people of a title's credits for the details' cast list. */
class CreditsFactory {

    /** Directors first, then actors, each named once. */
    fun createPeople(vodCredits: VodCredits?): List<Person> =
        (vodCredits?.directors.orEmpty() + vodCredits?.actors.orEmpty())
            .filter { it.isNotBlank() }
            .distinct()
            .map { CreditPerson(it) }

    /** A programme's cast, then its crew, each named once. */
    fun createCredits(cast: List<CastPerson>, crew: List<CrewPerson>): List<Person> =
        (cast + crew).filter { it.name.isNotBlank() }.distinctBy { it.name }

    /** A free video's credits, as [createPeople] gives them. */
    fun createAvodCredits(vodCredits: VodCredits?): List<Person> = createPeople(vodCredits)

    private data class CreditPerson(override val name: String) : Person
}
