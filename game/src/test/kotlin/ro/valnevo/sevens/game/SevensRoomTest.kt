/*
 * Drives a two-player Sevens room directly, with no socket in between, checking the join limit and
 * the deal, cuts and round ends, and the game's end once both the deck and the hands are empty.
 * Each test starts the room through started(), then replaces both hands with holds so every play
 * is known whatever was dealt. Results are read from the room, from each player's data and from
 * each player's RecordingListener.
 */
package ro.valnevo.sevens.game

import kotlinx.coroutines.runBlocking
import ro.valnevo.sevens.game.deck.DeckProviderPicker
import ro.valnevo.sevens.game.hand.Hand
import ro.valnevo.sevens.game.player.SevensRoomPlayer
import ro.valnevo.sevens.game.room.SevensRoom
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Card.Type.NEAGRA
import ro.valnevo.sevens.payload.Card.Type.ROMB
import ro.valnevo.sevens.payload.Card.Type.TREFLA
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.enums.RoomStatus
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.payload.game.player.SevensPlayerData
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SevensRoomTest {
    /**
     * JUnit builds a new instance of the test class for each test, so each test gets its own fresh
     * room.
     */
    private val room = SevensRoom(
        1, DeckProviderPicker.createDeck(GameInfo.Sevens(SevensGameType.TWO)), SevensGameType.TWO,
        null, coroutineContext = EmptyCoroutineContext, roundEndDelay = 0
    )
    private val listeners = mutableMapOf<Long, RecordingListener<SevensPlayerData>>()

    /**
     * Seats players 1 and 2, each with its own listener, and starts the room. It returns the
     * player the room chose to go first, then the other, so no test assumes which id starts.
     */
    private fun started(): Pair<SevensRoomPlayer, SevensRoomPlayer> = runBlocking {
        listOf(1L, 2L).forEach {
            listeners[it] = RecordingListener()
            room.addPlayerSession(SevensRoomPlayer(Player(it, "p$it")), listeners.getValue(it))
        }
        room.start()
        val starter = room.currentPlayer!!
        starter to room.players.first { it != starter }
    }

    /**
     * Throws away the dealt hand and gives the player exactly these cards, so the test controls
     * every play.
     */
    private fun SevensRoomPlayer.holds(vararg cards: Card) {
        hand = Hand().apply { cards.forEach { addCard(it) } }
    }

    @Test
    fun deckSizes() {
        // Pins the number of cards each game variant's deck holds.
        assertEquals(56, DeckProviderPicker.createDeck(GameInfo.Macao).createDeck().cards.size)
        assertEquals(32, DeckProviderPicker.createDeck(GameInfo.Sevens(SevensGameType.FOUR)).createDeck().cards.size)
        assertEquals(30, DeckProviderPicker.createDeck(GameInfo.Sevens(SevensGameType.THREE)).createDeck().cards.size)
    }

    @Test
    fun joinsUntilFullAndDealsOnStart() = runBlocking {
        started()
        // Refused, because a TWO room is already full with two players.
        assertFalse(room.addPlayerSession(SevensRoomPlayer(Player(3, "p3")), RecordingListener()))
        assertEquals(RoomStatus.STARTED, room.status)
        assertEquals(listOf(4, 4), room.players.map { it.cardsCount })
        // Player 1 hears only its own connection, not player 2's, and starting the room sends no
        // turn event yet.
        assertEquals(listOf("connected 1", "game started", "round started"), listeners.getValue(1).events)
    }

    @Test
    fun playsCutsAndCollectsRounds() = runBlocking {
        val (s, o) = started()
        s.holds(Card(9, ROMB), Card(7, NEAGRA), Card(10, TREFLA), Card(12, ROMB))
        o.holds(Card(9, NEAGRA), Card(11, ROMB), Card(13, ROMB), Card(14, ROMB))
        // o is not the current player, so its play is refused and the room does not change.
        assertFalse(room.addCards(listOf(Card(9, NEAGRA)), o))
        // A 9 and a 7 played together are refused, while the single 9 on the next line is
        // accepted.
        assertFalse(room.addCards(listOf(Card(9, ROMB), Card(7, NEAGRA)), s))
        assertTrue(room.addCards(listOf(Card(9, ROMB)), s))
        // o's 9 has the same number as s's 9, so it cuts and o becomes the round's owner.
        assertTrue(room.addCards(listOf(Card(9, NEAGRA)), o))
        assertEquals(o, room.currentRound!!.owner)
        // a full lap: the starter, who can cut, goes on, but only with a cutting card
        assertEquals(s, room.currentPlayer)
        // The 10 neither matches the 9 nor is a 7, so it cannot cut, and the starter may only go
        // on with a cut.
        assertFalse(room.addCards(listOf(Card(10, TREFLA)), s))
        // With two players a 7 cuts any card, so s takes ownership back.
        assertTrue(room.addCards(listOf(Card(7, NEAGRA)), s))
        // o's 11 does not cut, so the lap closes with s owning the round.
        assertTrue(room.addCards(listOf(Card(11, ROMB)), o))
        // the owner closes the lap: the round ends and the next one starts with the owner
        assertEquals(SevensPlayerData(4, 4, 1), s.playerData)
        assertEquals(2, room.rounds.size)
        assertEquals(s, room.currentRound!!.startingPlayer)
        assertEquals(listOf(4, 4), room.players.map { it.cardsCount })
        assertEquals(listOf("round ended", "round started"), listeners.getValue(o.id).events.takeLast(2))

        s.holds(Card(10, ROMB), Card(7, ROMB))
        o.holds(Card(10, NEAGRA), Card(12, NEAGRA))
        // In the second round s leads with a 10, and the turn passes to o.
        assertTrue(room.addCards(listOf(Card(10, ROMB)), s))
        // It is no longer s's turn, so s cannot end it.
        assertFalse(room.endTurn(s))
        assertTrue(room.addCards(listOf(Card(10, NEAGRA)), o))
        assertFalse(room.endTurn(o))
        // s could cut with the 7 but ends the turn instead. The round ends with o as owner, and o
        // starts the next round.
        assertTrue(room.endTurn(s))
        assertEquals(SevensPlayerData(4, 2, 2), o.playerData)
        assertEquals(o, room.currentRound!!.startingPlayer)
        assertEquals(listOf("round ended", "round started"), listeners.getValue(s.id).events.takeLast(2))
    }

    @Test
    fun endsWhenTheDeckAndTheHandsAreEmpty() = runBlocking {
        val (s, o) = started()
        s.holds(Card(9, ROMB))
        o.holds(Card(10, NEAGRA))
        assertTrue(room.addCards(listOf(Card(9, ROMB)), s))
        // o's 10 does not cut the 9, so s keeps this round. Both hands are now empty.
        assertTrue(room.addCards(listOf(Card(10, NEAGRA)), o))
        // the hands are empty but the deck is not: a new round deals from it
        assertEquals(RoomStatus.STARTED, room.status)
        assertEquals(listOf(4, 4), room.players.map { it.cardsCount })
        // Empties the room's own deck in place, so the next round end finds nothing left to deal.
        room.deck.cards.clear()
        s.holds(Card(9, ROMB))
        o.holds(Card(10, NEAGRA))
        assertTrue(room.addCards(listOf(Card(9, ROMB)), s))
        assertTrue(room.addCards(listOf(Card(10, NEAGRA)), o))
        // s owned both rounds, and the game end names s as the only winner.
        assertEquals(listOf(s.id), listeners.getValue(o.id).gameEnd!!.winners)
        assertEquals("game ended", listeners.getValue(o.id).events.last())
        assertEquals(RoomStatus.STOPPED, room.status)
    }
}
