package ro.valnevo.sevens.client

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import ro.valnevo.sevens.client.listener.AbsSocketListener
import ro.valnevo.sevens.client.model.HostConfig
import ro.valnevo.sevens.game.listener.OnGameEnded
import ro.valnevo.sevens.game.listener.OnGameStarted
import ro.valnevo.sevens.game.listener.OnLobbyConnected
import ro.valnevo.sevens.game.listener.OnLobbyPlayerConnected
import ro.valnevo.sevens.game.listener.OnLobbyPlayerDisconnected
import ro.valnevo.sevens.game.listener.OnPlayerTurn
import ro.valnevo.sevens.game.listener.OnRoomConnected
import ro.valnevo.sevens.game.listener.OnRoomStopped
import ro.valnevo.sevens.game.listener.OnRoundEnded
import ro.valnevo.sevens.game.listener.OnRoundStarted
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.base.LobbyData
import ro.valnevo.sevens.payload.database.LobbyResponse
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.payload.game.GameStartedResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse
import ro.valnevo.sevens.payload.game.RoundResponse
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse
import ro.valnevo.sevens.payload.game.player.SevensPlayerData
import ro.valnevo.sevens.payload.serialization.payloadSerializationModule
import ro.valnevo.sevens.socket.CommandFrame
import ro.valnevo.sevens.socket.JavaCommandProcessor
import ro.valnevo.sevens.socket.SocketCommandLogger
import ro.valnevo.sevens.socket.command.ClientFrameKey
import kotlin.test.Test
import kotlin.test.assertEquals

class GameSocketTest : StandInServerFixture() {
    /**
     * Uses the same payload serializers module that the server frames are encoded with.
     */
    private val json = Json { serializersModule = payloadSerializationModule { } }
    /**
     * The channel is unlimited, so trySend from the callbacks never fails or suspends. Each entry
     * pairs a label with the payload that was heard, or null for events that carry none.
     */
    private val heard = Channel<Pair<String, Any?>>(Channel.UNLIMITED)
    /**
     * This one session is filled by signIn and read by the socket's token provider, which uses !!.
     * The token must be set before connect().
     */
    private val session = Session()

    private fun communication(
        lobbyId: Long?, port: Int = this.port, json: Json = this.json,
        socket: ClientSocket = PlatformClientSocket(
            json, HostConfig("127.0.0.1", port, isSecure = false), GameInfo.Sevens(SevensGameType.TWO), lobbyId,
            listener = AbsSocketListener(), tokenProvider = { session.token!! }
        )
    ): SocketCommunication<SevensPlayerData> {
        // The SupervisorJob keeps one failing child coroutine from cancelling the others in this
        // scope.
        return SocketCommunication<SevensPlayerData>(socket, SocketCommandLogger, Dispatchers.Default + SupervisorJob()).apply {
            // These labels must match the first elements of the frames list in the lobby test,
            // because events are compared as whole pairs.
            onLobbyConnected = object : OnLobbyConnected { override fun onLobbyConnected(lobby: LobbyData) { heard.trySend("lobby" to lobby) } }
            onLobbyPlayerConnected = object : OnLobbyPlayerConnected { override fun onLobbyPlayerConnected(lobby: LobbyData) { heard.trySend("lobby player" to lobby) } }
            onLobbyPlayerDisconnected = object : OnLobbyPlayerDisconnected { override fun onLobbyPlayerDiconnected(lobby: LobbyData) { heard.trySend("lobby player left" to lobby) } }
            onRoomConnected = object : OnRoomConnected { override fun onRoomConnected(id: Long) { heard.trySend("room" to id) } }
            onPlayerTurn = object : OnPlayerTurn { override fun onPlayerTurn(playerTurn: PlayerTurnResponse) { heard.trySend("turn" to playerTurn) } }
            onGameStarted = object : OnGameStarted<SevensPlayerData> {
                override fun onGameStarted(players: List<RoomPlayerResponse<out SevensPlayerData>>) { heard.trySend("started" to GameStartedResponse(players)) }
            }
            onGameEnded = object : OnGameEnded { override fun onGameEnded(response: GameEndResponse) { heard.trySend("ended" to response) } }
            onRoomStopped = object : OnRoomStopped { override fun onRoomStopped() { heard.trySend("stopped" to null) } }
            onRoundStarted = object : OnRoundStarted { override fun onRoundStarted(response: NewRoundResponse) { heard.trySend("new round" to response) } }
            onRoundEnded = object : OnRoundEnded { override fun onRoundEnded(response: NewRoundResponse) { heard.trySend("end round" to response) } }
            // Closed and failure come from the socket's own listener, not from the communication's
            // game callbacks.
            socket.listener.onClosed = { heard.trySend("closed" to null) }
            socket.listener.onFailure = { heard.trySend("failure" to null) }
        }
    }

    /**
     * Waits at most 10 seconds, so a missing event fails the test instead of hanging it.
     */
    private suspend fun next() = withTimeout(10_000) { heard.receive() }

    @Test
    fun lobbyConnectionHearsEveryFrameAndSendsEveryAction() = runBlocking {
        signIn("ana", session)
        val communication = communication(lobbyId = 7)
        communication.connect()
        // The first event after connecting is lobby 7, with ana as its only player.
        assertEquals("lobby" to LobbyResponse(7, false, listOf(Player(1, "ana")), 2), next())
        // Reduces the server's single recorded connection to username, Sevens type and lobby id,
        // so it can be compared by value.
        assertEquals(StubServerConnection("ana", SevensGameType.TWO, 7), server.connections.single().let {
            StubServerConnection(it.username, (it.game as GameInfo.Sevens).gameType, it.lobbyId)
        })

        val lobby = LobbyResponse(7, true, listOf(Player(1, "ana"), Player(2, "ion")), 2)
        val round = RoundResponse(1, 2, listOf(Card(7, Card.Type.ROMB)))
        val players = listOf(RoomPlayerResponse(Player(1, "ana"), SevensPlayerData(4, 0, 0)))
        // This list is in the same order as ClientFrameKey.values(), because zip pairs the two by
        // position and stops at the shorter one.
        val frames = listOf(
            "lobby" to lobby, "lobby player" to lobby, "lobby player left" to lobby, "room" to 9L,
            "turn" to PlayerTurnResponse(round, listOf(Card(9, Card.Type.NEAGRA))),
            "started" to GameStartedResponse(players), "ended" to GameEndResponse(listOf(1), players),
            "stopped" to null, "end round" to NewRoundResponse(round, players, emptyList()),
            "new round" to NewRoundResponse(round, players, listOf(Card(8, Card.Type.TREFLA)))
        )
        // The processor turns a CommandFrame into the text that the stub relays to the client.
        val processor = JavaCommandProcessor(json)
        HttpClient().use { client ->
            ClientFrameKey.values().zip(frames).forEach { (key, expected) ->
                client.post<Unit>("http://127.0.0.1:$port/stub/frames") { body = processor.process(CommandFrame(key, expected.second)) }
                // Each event is awaited before the next post, so the events cannot interleave.
                assertEquals(expected, next())
            }
        }

        communication.placeCards(listOf(Card(10, Card.Type.ROSIE)))
        communication.chooseCardType(Card.Type.ROSIE)
        communication.drawCard()
        communication.endTurn()
        // Polls every 20 ms, for up to 10 seconds, until the stub has recorded all four action
        // frames.
        withTimeout(10_000) { while (server.receivedFrames.size < 4) delay(20) }
        // The frames are compared as a set, so only their content is asserted and not the order
        // they arrived in.
        assertEquals(
            setOf(
                """{"key":"PLACE_CARDS","data":[{"number":10,"type":"ROSIE"}]}""", """{"key":"PICK_TYPE","data":"ROSIE"}""",
                """{"key":"DRAW_CARD"}""", """{"key":"END_TURN"}"""
            ),
            server.receivedFrames.toSet()
        )

        communication.disconnect()
        // Disconnecting on the client side is heard as "closed" and not as "failure".
        assertEquals("closed" to null, next())
    }

    @Test
    fun roomConnectionIsTheRoomTheApiAnswers() = runBlocking {
        // The API handle is kept so the room id can be checked against it.
        val api = signIn("ana", session)
        // pretty JSON holds spaces and new lines, which the query carries URL-encoded
        communication(lobbyId = null, json = Json(json) { prettyPrint = true }).connect()
        // The payload is an Any?, so the room id is compared with equals rather than cast.
        val (event, roomId) = next()
        assertEquals("room", event)
        assertEquals(roomId, api.getRooms().id)
    }

    @Test
    fun noServerIsHeardAsFailure() = runBlocking {
        // The token is set by hand because no server will ever read it.
        session.token = "none"
        // The free port is closed again before connecting, so nothing listens on it.
        communication(lobbyId = null, port = java.net.ServerSocket(0).use { it.localPort }).connect()
        assertEquals("failure" to null, next())
    }

    @Test
    fun secureHostIsNotReachedInPlainText() = runBlocking {
        signIn("ana", session)
        // A JavaClientSocket for a Macao game, pointed at the plain-text port.
        communication(null, socket = JavaClientSocket(json, "127.0.0.1", port, GameInfo.Macao, tokenProvider = { session.token!! })).connect()
        assertEquals("failure" to null, next())
        // The failure happens before the server records any connection.
        assertEquals(emptyList(), server.connections)
    }

    /**
     * A data class, so assertEquals compares the three fields.
     */
    private data class StubServerConnection(val username: String, val type: SevensGameType, val lobbyId: Long?)
}
