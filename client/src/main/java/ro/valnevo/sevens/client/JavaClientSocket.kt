package ro.valnevo.sevens.client

import io.ktor.util.KtorExperimentalAPI
import kotlinx.serialization.json.Json
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.client.listener.AbsSocketListener
import ro.valnevo.sevens.client.model.HostConfig
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.socket.JavaCommandProcessor
import ro.valnevo.sevens.socket.SocketCommandLogger

/**
 * Client socket for Java targets
 */
@KtorExperimentalAPI
class JavaClientSocket(
    json: Json,
    url: String,
    port: Int,
    gameInfo: GameInfo,
    lobbyId: Long? = null,
    tagLogger: TagLogger = SocketCommandLogger,
    tokenProvider: () -> String
) : ClientSocketImpl(
    json = json,
    commandProcessor = JavaCommandProcessor(json),
    tagLogger = tagLogger,
    hostConfig = HostConfig(url, port),
    gameInfo = gameInfo,
    lobbyId = lobbyId,
    listener = AbsSocketListener(),
    tokenProvider = tokenProvider
)
