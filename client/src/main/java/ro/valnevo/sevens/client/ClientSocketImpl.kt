/*
 * Runs one WebSocket session against the game host through a Ktor client. connect builds the query
 * path from the token, the serialized game info and an optional lobby id, then holds the session
 * open while it dispatches each incoming frame. Text frames are parsed by the command processor
 * and passed to the listener. Close frames and the end of the session report through onClosed, and
 * exceptions through onFailure. The open session is kept in webSocket, which send and disconnect
 * read, so both do nothing until connect has opened it.
 */
package ro.valnevo.sevens.client

import io.ktor.client.HttpClient
import io.ktor.client.features.websocket.DefaultClientWebSocketSession
import io.ktor.client.features.websocket.WebSockets
import io.ktor.client.features.websocket.ws
import io.ktor.client.request.header
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.encodeURLParameter
import io.ktor.http.cio.websocket.CloseReason
import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.close
import io.ktor.http.cio.websocket.readBytes
import io.ktor.http.cio.websocket.readReason
import io.ktor.http.cio.websocket.readText
import io.ktor.http.cio.websocket.send
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.client.listener.SocketListener
import ro.valnevo.sevens.client.model.HostConfig
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.socket.CommandFrame
import ro.valnevo.sevens.socket.processor.CommandProcessor

open class ClientSocketImpl protected constructor(
    private val json: Json,
    private val commandProcessor: CommandProcessor,
    private val tagLogger: TagLogger?,
    private val hostConfig: HostConfig,
    private val gameInfo: GameInfo,
    protected val lobbyId: Long?,
    override val listener: SocketListener,
    private val tokenProvider: () -> String,
) : ClientSocket {

    /**
     * The WebSockets feature must be installed, or the ws call in connect cannot open a session.
     */
    private val client = HttpClient {
        install(WebSockets)
    }

    internal var webSocket: DefaultClientWebSocketSession? = null

    private fun onMessage(text: String) {
        tagLogger?.d("Text Received $text")
        // readIn turns the JSON text into a command before the listener sees it. A parse error
        // thrown here leaves the frame loop and ends in onFailure.
        listener.onCommand(commandProcessor.readIn(text))
    }


    /**
     * Binary frames are only logged, so the listener never sees them.
     */
    private fun onMessage(bytes: ByteArray) {
        tagLogger?.d("received $bytes")
    }

    private fun onClosing(code: Short, reason: String) {
        tagLogger?.d("socket closing $code $reason")
        listener.onClosing(code, reason)
    }

    internal fun onClosed(reason: CloseReason?) {
        tagLogger?.d("socket closed ${reason?.code} ${reason?.message}")
        listener.onClosed(reason)
    }

    private fun onFailure(t: Throwable) {
        tagLogger?.e(t)
        listener.onFailure(t)
    }

    override suspend fun send(command: CommandFrame<*>) {
        tagLogger?.d("Send $command")
        // A command sent before a session opens is logged and then dropped.
        val webSocket = webSocket ?: return
        webSocket.send(commandProcessor.process(command))
    }

    /**
     * With the single key this yields just "game=<serialized GameInfo>", the value URL-encoded.
     */
    private fun createGameQueries(): String {
        val map = mutableMapOf<String, String>()
        val gameInfoSerialized = json.encodeToString(gameInfo)
        map["game"] = gameInfoSerialized
        return map.map {
            "${it.key}=${it.value.encodeURLParameter()}"
        }.joinToString("&")
    }

    override suspend fun connect() {
        val token = tokenProvider()
        // With the token ab+c the path starts /api/game?access_token=ab%2Bc&game=…, and lobby 42
        // then appends &lobby_id=42 unencoded, since it is a number.
        var path = "/api/game?access_token=${token.encodeURLParameter()}&${createGameQueries()}"
        lobbyId?.let {
            path += "&lobby_id=$it"
        }
        // ws suspends for the whole session, so connect returns only after the incoming channel
        // closes.
        // A connection that fails is reported to the listener.
        return try { client.ws(
            HttpMethod.Get,
            hostConfig.url,
            hostConfig.port,
            path,
            {
                // A secure host is reached over wss, so the token and the game go out encrypted.
                if (hostConfig.isSecure) url.protocol = URLProtocol.WSS
                // The token travels both in the query and in this header.
                header("Authorization", "Bearer $token")
            }
        ) {
            // Stored before the first frame is read, so listener callbacks can already send
            // replies.
            webSocket = this
            for (frame in incoming) {
                when (frame) {
                    is Frame.Text -> onMessage(frame.readText())
                    is Frame.Binary -> onMessage(frame.readBytes())
                    is Frame.Close -> onClosed(frame.readReason())
                }
            }
            // The session handles the close frame itself; the incoming channel just ends.
            onClosed(closeReason.await())
        } } catch (e: Exception) {
            // Failures to open the connection and exceptions from the frame loop both arrive here,
            // and connect then returns normally.
            onFailure(e)
        }
    }

    override suspend fun disconnect() {
        val webSocket = webSocket ?: return
        // After this close, the loop in connect ends and reports the close reason.
        webSocket.close(CloseReason(CloseReason.Codes.NORMAL, "asdf"))
    }

}
