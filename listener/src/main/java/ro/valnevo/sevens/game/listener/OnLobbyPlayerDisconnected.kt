/*
 * Single-method callback contract that passes implementers a LobbyData argument to handle.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.base.LobbyData

interface OnLobbyPlayerDisconnected {
    fun onLobbyPlayerDiconnected(lobby: LobbyData)
}
