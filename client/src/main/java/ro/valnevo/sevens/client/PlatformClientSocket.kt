/*
 * Builds a ClientSocketImpl whose JavaCommandProcessor uses the same Json that serializes the game
 * query, so callers supply only the host, the game, a token source and optionally a lobby. By
 * default it logs through SocketCommandLogger and reports to a new AbsSocketListener. Leaving
 * lobbyId null sends no lobby_id query.
 */
package ro.valnevo.sevens.client

import kotlinx.serialization.json.Json
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.client.listener.AbsSocketListener
import ro.valnevo.sevens.client.listener.SocketListener
import ro.valnevo.sevens.client.model.HostConfig
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.socket.SocketCommandLogger
import ro.valnevo.sevens.socket.JavaCommandProcessor

class PlatformClientSocket(
    json: Json,
    hostConfig: HostConfig,
    gameInfo: GameInfo,
    lobbyId: Long? = null,
    tagLogger: TagLogger = SocketCommandLogger,
    listener: SocketListener = AbsSocketListener(),
    tokenProvider: () -> String,
) : ClientSocketImpl(
    json = json,
    commandProcessor = JavaCommandProcessor(json),
    tagLogger = tagLogger,
    hostConfig = hostConfig,
    gameInfo = gameInfo,
    lobbyId = lobbyId,
    listener = listener,
    tokenProvider = tokenProvider,
)
