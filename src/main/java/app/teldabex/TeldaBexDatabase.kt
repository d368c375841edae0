package app.teldabex

import com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker.newInstance
import com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker.schema
import na.c_2

interface TeldaBexDatabase {
    val eventQueries: TeldaBexEventQueries

    companion object {
        val Schema: c_2.b_2
            get() = TeldaBexDatabase::class.schema

        /**
         * Lets callers write TeldaBexDatabase.create(driver); building is delegated to the
         * newInstance extension.
         */
        fun create(driver: c_2): TeldaBexDatabase = TeldaBexDatabase::class.newInstance(driver)
    }
}
