package ro.valnevo.sevens.game.bridge

import ro.valnevo.sevens.game.listener.OnRoundEnded
import ro.valnevo.sevens.game.listener.OnRoundStarted

/**
 * The callbacks of a game played in rounds.
 */
interface RoundedCommunication {
    var onRoundStarted: OnRoundStarted?
    var onRoundEnded: OnRoundEnded?
}
