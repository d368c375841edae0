package app.injection2

/** A DAO of the app's Room database. */
interface DatabaseDao
