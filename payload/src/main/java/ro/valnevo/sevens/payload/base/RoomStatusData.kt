package ro.valnevo.sevens.payload.base

/**
 * The status of a [RoomData]
 */
interface RoomStatusData {
    /**
     * The numeric id and the name together identify a room status.
     */
    val id: Int
    val name: String
}
