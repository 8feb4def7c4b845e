/*
 * Checks JavaCommandProcessor against the JSON frame format. Every client and server frame key,
 * each paired with a sample payload, must come back equal after process and then readIn. Text
 * shaped as the server writes it must decode, including a frame with no data member. Unreadable
 * text must give null.
 */
package ro.valnevo.sevens.socket

import kotlinx.serialization.json.Json
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.database.LobbyResponse
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.GameStartedResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse
import ro.valnevo.sevens.payload.game.RoundResponse
import ro.valnevo.sevens.payload.game.player.MacaoPlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse
import ro.valnevo.sevens.payload.game.player.SevensPlayerData
import ro.valnevo.sevens.payload.serialization.payloadSerializationModule
import ro.valnevo.sevens.socket.command.ClientFrameKey
import ro.valnevo.sevens.socket.command.ServerFrameKey
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class JavaCommandProcessorTest {
    /**
     * Uses the same module as the payload tests, so interface-typed fields decode even without
     * type keys.
     */
    private val processor = JavaCommandProcessor(Json { serializersModule = payloadSerializationModule { } })

    @Test
    fun everyFrameSurvivesTheTrip() {
        val lobby = LobbyResponse(5, false, listOf(Player(1, "ana")), 4)
        val round = RoundResponse(1, 2, listOf(Card(7, Card.Type.ROMB)))
        val players = listOf(
            RoomPlayerResponse(Player(1, "ana"), SevensPlayerData(3, 4, 1)),
            RoomPlayerResponse(Player(2, "ion", "a.png"), MacaoPlayerData(5))
        )
        val payloads = mapOf(
            ClientFrameKey.CONNECTED_LOBBY to lobby,
            ClientFrameKey.LOBBY_PLAYER_CONNECTED to lobby,
            ClientFrameKey.LOBBY_PLAYER_DISCONNECTED to lobby,
            ClientFrameKey.CONNECTED_ROOM to 42L,
            ClientFrameKey.PLAYER_TURN to PlayerTurnResponse(round, listOf(Card(9, Card.Type.NEAGRA))),
            ClientFrameKey.GAME_STARTED to GameStartedResponse(players),
            ClientFrameKey.GAME_ENDED to GameEndResponse(listOf(1), players),
            ClientFrameKey.ROOM_STOP to null,
            ClientFrameKey.END_ROUND to NewRoundResponse(round, players, emptyList()),
            ClientFrameKey.NEW_ROUND to NewRoundResponse(round, players, listOf(Card(2, Card.Type.ROSIE))),
            ServerFrameKey.PLACE_CARDS to listOf(Card(10, Card.Type.TREFLA)),
            ServerFrameKey.PICK_TYPE to Card.Type.ROSIE,
            ServerFrameKey.DRAW_CARD to null,
            ServerFrameKey.END_TURN to null,
        )
        // One sample per key: adding a frame key without adding a sample here fails this check.
        assertEquals(ClientFrameKey.values().size + ServerFrameKey.values().size, payloads.size)
        payloads.forEach { (key, data) ->
            val frame = CommandFrame(key, data)
            // CommandFrame is compared by key and data, so each payload must decode to an equal
            // value, and each key with no payload must read back with null data.
            assertEquals(frame, processor.readIn(processor.process(frame)))
        }
    }

    @Test
    fun serverStyleTextDecodes() {
        // A data object with no type key, as a server sends it.
        val text = """{"key":"CONNECTED_LOBBY","data":{"id":9,"isPrivate":true,"players":[{"id":1,"username":"ana","image":null}],"maxPlayers":2}}"""
        assertEquals(
            CommandFrame(ClientFrameKey.CONNECTED_LOBBY, LobbyResponse(9, true, listOf(Player(1, "ana")), 2)),
            processor.readIn(text)
        )
        // A frame with no data member at all reads back with null data.
        assertEquals(CommandFrame(ClientFrameKey.ROOM_STOP, null), processor.readIn("""{"key":"ROOM_STOP"}"""))
    }

    @Test
    fun unreadableTextGivesNull() {
        assertNull(processor.readIn("""{"key":"NO_SUCH_KEY"}"""))
        // Text that is not JSON is logged and gives null instead of throwing.
        assertNull(processor.readIn("not json"))
    }
}
