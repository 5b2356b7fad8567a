package app.health.proto

/** Something that SupplierTask type 1 writes as proto bytes: toProto gives the message (an i0_2). */
fun interface ProtoData {
    fun toProto(): Any
}
