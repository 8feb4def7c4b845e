/*
 * Single-method callback contract that hands implementers a PlayerTurnResponse payload to handle.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.game.PlayerTurnResponse

interface OnPlayerTurn {
    fun onPlayerTurn(playerTurn: PlayerTurnResponse)
}
