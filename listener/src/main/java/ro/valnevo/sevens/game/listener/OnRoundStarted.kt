/*
 * Callback contract receiving a NewRoundResponse, the same payload type OnRoundEnded uses.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.game.NewRoundResponse

interface OnRoundStarted {
    fun onRoundStarted(response: NewRoundResponse)
}
