/*
 * Parameterless callback contract; implementers get no data, only the call itself.
 */
package ro.valnevo.sevens.game.listener

interface OnRoomStopped {
    fun onRoomStopped()
}
