/*
 * Adds round handling to the base socket communication. Incoming END_ROUND and NEW_ROUND frames go
 * to the round listeners, and every other frame goes to the parent; ending a turn sends an
 * END_TURN frame.
 */
package ro.valnevo.sevens.client

import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.game.bridge.RoundedCommunication
import ro.valnevo.sevens.game.listener.OnRoundEnded
import ro.valnevo.sevens.game.listener.OnRoundStarted
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.socket.CommandFrame
import ro.valnevo.sevens.socket.command.ClientFrameKey
import ro.valnevo.sevens.socket.command.ServerFrameKey

class RoundedSocketCommunication<D : PlayerData>(clientSocket: ClientSocket, logger: TagLogger, coroutineContext: CoroutineContext) : SocketCommunication<D>(clientSocket, logger, coroutineContext), RoundedCommunication {

    override var onRoundStarted: OnRoundStarted? = null
    override var onRoundEnded: OnRoundEnded? = null

    override fun processCommand(command: CommandFrame<*>?) {
        // A null command has a null key, so it reaches the else branch and the parent decides what
        // to do with it. Both round keys expect a NewRoundResponse payload.
        when (command?.key) {
            ClientFrameKey.END_ROUND -> {
                onRoundEnded?.onRoundEnded(command.data as NewRoundResponse)
            }
            ClientFrameKey.NEW_ROUND -> {
                onRoundStarted?.onRoundStarted(command.data as NewRoundResponse)
            }
            else -> super.processCommand(command)
        }
    }

    override fun endTurn() {
        // launch returns at once and the send runs in this class's coroutine scope, so endTurn
        // does not wait for the frame; END_TURN carries no data.
        launch {
            clientSocket.send(CommandFrame<Any>(ServerFrameKey.END_TURN, null))
        }
    }
}
