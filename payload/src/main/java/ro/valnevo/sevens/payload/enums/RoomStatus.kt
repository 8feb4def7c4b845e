/*
 * A room's lifecycle: waiting for players, then started, then stopped.
 */
package ro.valnevo.sevens.payload.enums

enum class RoomStatus {
    WAITING, STARTED, STOPPED
}
