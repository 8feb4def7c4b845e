/*
 * Callback contract delivering LobbyData, the same payload type as the other lobby callbacks.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.base.LobbyData

interface OnLobbyPlayerConnected {
    fun onLobbyPlayerConnected(lobby: LobbyData)
}
