package ro.valnevo.sevens.client

import io.ktor.util.KtorExperimentalAPI
import kotlinx.serialization.json.Json
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.payload.base.GameTypeData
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
    gameType: GameTypeData,
    lobbyId: Long? = null,
    tagLogger: TagLogger = SocketCommandLogger,
    tokenProvider: () -> String
) : ClientSocketImpl(
    commandProcessor = JavaCommandProcessor(json),
    tagLogger = tagLogger,
    urlString = url,
    port = port,
    type = gameType,
    lobbyId = lobbyId,
    tokenProvider = tokenProvider
)
