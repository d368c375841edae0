// Stand-in: SQLDelight's SqlDriver.Schema under the short names that the code uses (written c_2.b_2; V is version, a is create, b is migrate).
package c_2

import com.squareup.sqldelight.db.SqlDriver

interface b_2 : SqlDriver.Schema {
    fun V(): Int

    fun a(driver: SqlDriver)

    fun b(driver: SqlDriver, oldVersion: Int, newVersion: Int)

    override val version: Int
        get() = V()

    override fun create(driver: SqlDriver) = a(driver)

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) = b(driver, oldVersion, newVersion)
}
