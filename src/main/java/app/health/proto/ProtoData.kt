package app.health.proto

/** Something that SupplierTask type 1 writes as proto bytes: toProto gives the message (a ProtoMessage). */
fun interface ProtoData {
    fun toProto(): Any
}
