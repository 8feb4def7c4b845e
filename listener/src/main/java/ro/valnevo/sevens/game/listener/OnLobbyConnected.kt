/*
 * Single-method callback contract that hands implementers a LobbyData value to handle.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.base.LobbyData

interface OnLobbyConnected {
    fun onLobbyConnected(lobby: LobbyData)
}
