/*
 * Callback contract passing only a Long identifier, with no other payload attached.
 */
package ro.valnevo.sevens.game.listener

interface OnRoomConnected {
    fun onRoomConnected(id: Long)
}
