/*
 * Single-method callback contract that hands implementers a GameEndResponse payload to handle.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.game.GameEndResponse

interface OnGameEnded {
    fun onGameEnded(response: GameEndResponse)
}
