package origins

/** The app that wrote a record. */
data class AppOrigin(@JvmField val packageName: String)
