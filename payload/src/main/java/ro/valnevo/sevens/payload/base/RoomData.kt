/*
 * Describes a room with its game, status, privacy flag and an optional numeric code.
 */
package ro.valnevo.sevens.payload.base

interface RoomData {
    val id: Long
    val game: SupportedGameData
    val status: RoomStatusData
    val isPrivate: Boolean
    val code: Int?
}
