/*
 * Checks payload JSON under the module from payloadSerializationModule. A friend request shaped as
 * a server sends it, with no type key anywhere, must decode to FriendRequestResponse holding a
 * UserResponse and must survive re-encoding. GameInfo and GameStartedResponse must round-trip
 * unchanged.
 */
package ro.valnevo.sevens.payload

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ro.valnevo.sevens.payload.base.FriendRequestData
import ro.valnevo.sevens.payload.database.FriendRequestResponse
import ro.valnevo.sevens.payload.database.UserResponse
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.payload.game.GameStartedResponse
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse
import ro.valnevo.sevens.payload.game.player.SevensPlayerData
import ro.valnevo.sevens.payload.serialization.payloadSerializationModule
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class PayloadSerializationTest {
    private val json = Json { serializersModule = payloadSerializationModule { } }

    @Test
    fun friendRequestFromServerObjectWithoutTypeKey() {
        // Neither the outer object nor the nested user carries a type key, so the default
        // serializers registered for FriendRequestData and UserData decide the classes.
        val text = """{"id":3,"user":{"id":7,"username":"ana","image":null},"received":true}"""
        val request: FriendRequestData = json.decodeFromString(text)
        assertIs<FriendRequestResponse>(request)
        assertIs<UserResponse>(request.user)
        assertEquals("ana", request.user.username)
        // Encoding under the static type FriendRequestData adds a type key naming the response
        // class, which decodes through the subclass registration rather than the default.
        val again: FriendRequestData = json.decodeFromString(json.encodeToString(request))
        // The boolean is mapped to 1 or 0 so all three fields can be compared in one list.
        assertEquals(listOf(3L, 7L, 1L), listOf(again.id, again.user.id, if (again.received) 1L else 0L))
    }

    @Test
    fun gameInfoAndGameStartedRoundTrip() {
        val info: GameInfo = GameInfo.Sevens(SevensGameType.THREE)
        // Decoded through the GameInfo type, so the cast and maxPlayers below check that the
        // variant and its game type both survive.
        val decoded = json.decodeFromString<GameInfo>(json.encodeToString(info))
        assertEquals(SevensGameType.THREE, (decoded as GameInfo.Sevens).gameType)
        assertEquals(3, decoded.maxPlayers)

        val started = GameStartedResponse(listOf(RoomPlayerResponse(Player(1, "ana"), SevensPlayerData(4, 2, 1))))
        assertEquals(started, json.decodeFromString(json.encodeToString(started)))
    }
}
