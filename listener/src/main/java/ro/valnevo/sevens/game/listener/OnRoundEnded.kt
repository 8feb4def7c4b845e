/*
 * Callback contract receiving a NewRoundResponse, the same payload type OnRoundStarted uses.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.game.NewRoundResponse

interface OnRoundEnded {
    fun onRoundEnded(response: NewRoundResponse)
}
