/*
 * Plays two-player Macao rooms directly. start() seats players 1 and 2 with one shared
 * RecordingListener and starts the room. It names whoever holds the turn p and the other player q.
 * Each test then replaces the hands through holds, so the plays are known whatever was dealt. top
 * is the last card on the table. otherType and plain pick a suit and a number that differ from a
 * given card, which controls whether a play matches.
 */
package ro.valnevo.sevens.game

import kotlinx.coroutines.runBlocking
import ro.valnevo.sevens.game.hand.Hand
import ro.valnevo.sevens.game.player.MacaoRoomPlayer
import ro.valnevo.sevens.game.room.MacaoRoom
import ro.valnevo.sevens.game.round.MacaoRound
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.game.player.MacaoPlayerData
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class MacaoRoomTest {
    /**
     * A round-end delay of 0, so round and game ends happen inside the awaited call.
     */
    private val room = MacaoRoom(1, null, coroutineContext = EmptyCoroutineContext, roundEndDelay = 0)
    private val listener = RecordingListener<MacaoPlayerData>()
    private lateinit var p: MacaoRoomPlayer
    private lateinit var q: MacaoRoomPlayer

    private fun start() = runBlocking {
        // Both players share one listener, so it hears every event once per player.
        listOf(1L, 2L).forEach { room.addPlayerSession(MacaoRoomPlayer(Player(it, "p$it")), listener) }
        room.start()
        p = room.currentPlayer!!
        q = room.players.first { it != p }
        // Each player is dealt five cards.
        assertEquals(listOf(5, 5), room.players.map { it.cardsCount })
    }

    private val top get() = room.currentCards!!.last()
    /**
     * Picks the first type, in enum order, that differs from the card's type.
     */
    private fun otherType(card: Card = top) = Card.Type.values().first { it != card.type }
    /**
     * Picks the first listed number that differs from the card's. For a top card numbered 5 this
     * gives 6, otherwise 5. The list leaves out 2, 4 and 11, which the tests use for drawing,
     * stopping and choosing a type.
     */
    private fun plain(card: Card = top) = listOf(5, 6, 8, 9, 10, 12, 13, 14).first { it != card.number }

    /**
     * Replaces the hand with a new Hand holding only these cards.
     */
    private fun MacaoRoomPlayer.holds(vararg cards: Card) {
        hand = Hand().apply { cards.forEach { addCard(it) } }
    }

    @Test
    fun matchesTheTopCardOnItsTurn() = runBlocking {
        start()
        val bySuit = Card(plain(), top.type)
        val neither = Card(plain(), otherType())
        p.holds(bySuit, neither)
        q.holds(bySuit)
        // q is refused because it is not q's turn. p's card matches neither the suit nor the
        // number.
        assertFalse(room.addCards(listOf(bySuit), q))
        assertFalse(room.addCards(listOf(neither), p))
        assertTrue(room.addCards(listOf(bySuit), p))
        assertEquals(bySuit, top)
        // The played card leaves p's hand, and only the other card remains.
        assertEquals(listOf(neither), p.hand.items)
        val byNumber = Card(top.number, otherType())
        q.holds(Card(plain(), otherType()), byNumber)
        assertFalse(room.addCards(listOf(Card(plain(), otherType())), q))
        // This card would match by number, but q doesn't hold it, so it is refused.
        assertFalse(room.addCards(listOf(Card(top.number, otherType(byNumber))), q))
        assertTrue(room.addCards(listOf(byNumber), q))
    }

    @Test
    fun elevenKeepsTheTurnUntilATypeIsChosen() = runBlocking {
        start()
        val eleven = Card(11, otherType())
        p.holds(eleven, Card(5, eleven.type))
        // The eleven is accepted on a different suit, and p keeps the turn.
        assertTrue(room.addCards(listOf(eleven), p))
        assertEquals(p, room.currentPlayer)
        // While a type is pending, p cannot play more cards, and q cannot choose the type.
        assertFalse(room.addCards(listOf(Card(5, eleven.type)), p))
        assertFalse(room.chooseCardType(q, Card.Type.ROSIE))
        assertTrue(room.chooseCardType(p, Card.Type.ROSIE))
        // The eleven is recorded with the chosen type, the turn passes to q, and the round state
        // resets.
        assertEquals(Card(11, Card.Type.ROSIE), top)
        assertEquals(q, room.currentPlayer)
        assertEquals(MacaoRound.State.None, room.currentRound!!.state)
    }

    @Test
    fun drawChainIsContinuedThenTaken() = runBlocking {
        start()
        val two = Card(2, top.type)
        p.holds(two, Card(plain(), top.type))
        q.holds(Card(2, otherType(two)), Card(plain(), otherType(two)))
        assertTrue(room.addCards(listOf(two), p))
        // Answering a 2 with another 2 passes the chain back to p.
        assertTrue(room.addCards(listOf(Card(2, otherType(two))), q))
        assertTrue(room.drawCards(p))
        // Trace: p held two cards and played one, which leaves 1. The two 2s add 4 drawn cards, so
        // p has 5.
        assertEquals(1 + 4, p.cardsCount)
        assertEquals(MacaoRound.State.None, room.currentRound!!.state)
        assertEquals(p, room.currentPlayer)
    }

    @Test
    fun stopChainIsServedWithEndTurn() = runBlocking {
        start()
        val four = Card(4, top.type)
        p.holds(four, Card(plain(), top.type))
        val next = Card(plain(four), otherType(four))
        q.holds(Card(4, otherType(four)), next, Card(plain(), otherType(four)))
        // Ending the turn is refused while no stop is pending.
        assertFalse(room.endTurn(p))
        assertTrue(room.addCards(listOf(four), p))
        assertTrue(room.addCards(listOf(Card(4, otherType(four))), q))
        // While a stop is pending, p cannot draw and must end the turn instead.
        assertFalse(room.drawCards(p))
        assertTrue(room.endTurn(p))
        assertEquals(q, room.currentPlayer)
        // two fours: p serves one now and sits out one more turn
        assertTrue(room.addCards(listOf(next), q))
        // The turn stays with q because p is still sitting out.
        assertEquals(q, room.currentPlayer)
        assertEquals(0, p.stopRemainingCount)
    }

    @Test
    fun nextPlayerWrapsByThePlayersInTheRoom() = runBlocking {
        start()
        // With two players, the next player wraps: after p it is q, and after p's play it is p
        // again.
        assertEquals(q, room.nextPlayer)
        val card = Card(plain(), top.type)
        p.holds(card, Card(plain(), otherType()))
        assertTrue(room.addCards(listOf(card), p))
        assertEquals(p, room.nextPlayer)
    }

    @Test
    fun lastCardWinsTheGame() = runBlocking {
        start()
        val last = Card(plain(), top.type)
        p.holds(last)
        assertTrue(room.addCards(listOf(last), p))
        // The winners list holds only p's id.
        assertEquals(listOf(p.id), listener.gameEnd!!.winners)
        // Each event is recorded once per player, so the last four entries are two round-ended and
        // two game-ended, and distinct leaves one of each, in order.
        assertEquals(listOf("round ended", "game ended"), listener.events.takeLast(4).distinct())
    }
}
