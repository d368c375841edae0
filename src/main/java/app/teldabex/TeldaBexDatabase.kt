package app.teldabex

import com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker.create
import com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker.getSchema
import na.c_2

interface TeldaBexDatabase {
    val eventQueries: TeldaBexEventQueries

    companion object {
        val schema: c_2.b_2
            get() = TeldaBexDatabase::class.getSchema()

        /**
         * Lets callers write TeldaBexDatabase(driver); building is delegated to the create
         * extension.
         */
        operator fun invoke(driver: c_2): TeldaBexDatabase = TeldaBexDatabase::class.create(driver)
    }
}
