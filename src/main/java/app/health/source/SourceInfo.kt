package app.health.source

/**
 * A caller's request context: calling package, SDK version, an optional description and flags.
 */
class SourceInfo(val name: String, val category: Int, val description: String?, val flags: Int)
