package app.health.tasks

/** An entry for SupplierTask type 0: its code and an optional label. */
class EntrySpec(val code: Int, val label: String?)
