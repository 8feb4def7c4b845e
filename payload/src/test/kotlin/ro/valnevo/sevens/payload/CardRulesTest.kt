/*
 * Unit tests that pin the card rules. They cover which card cuts which for a given player count,
 * which cards score in Sevens, the Macao special-card predicates, and the list helpers for
 * counting points, finding the first cutting card, and checking for a shared number or suit.
 */
package ro.valnevo.sevens.payload

import ro.valnevo.sevens.payload.Card.Type.NEAGRA
import ro.valnevo.sevens.payload.Card.Type.ROMB
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.extensions.allSameNumber
import ro.valnevo.sevens.payload.extensions.allSameType
import ro.valnevo.sevens.payload.extensions.firstCutSevens
import ro.valnevo.sevens.payload.extensions.pointsCount
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CardRulesTest {

    @Test
    fun sevensCutsAndPoints() {
        val ten = Card(10, ROMB)
        // With two players a 7 cuts a 10, and a card of the same number cuts at any player count.
        assertTrue(Card(7, NEAGRA).canCut(ten, 2))
        assertTrue(Card(10, NEAGRA).canCut(ten, 4))
        assertFalse(Card(9, ROMB).canCut(ten, 4))
        // An 8 cuts only when three play: it works on the 10 with three players but not with four,
        // and isCut agrees.
        assertTrue(Card(8, ROMB).canCut(ten, 3))
        assertFalse(Card(8, ROMB).canCut(ten, 4))
        assertTrue(Card(8, ROMB).isCut(3))
        assertFalse(Card(8, ROMB).isCut(2))
        assertTrue(Card(7, ROMB).isCut(2))
        // 10 and 11 count as Sevens points, and 12 does not.
        assertEquals(listOf(true, true, false), listOf(10, 11, 12).map { Card(it, ROMB).isSevensPoint() })
    }

    @Test
    fun macaoPredicates() {
        assertTrue(Card(11, ROMB).isChangeColor())
        assertTrue(Card(4, ROMB).isStopPlayer())
        assertTrue(Card(2, ROMB).isDrawCard() && Card(3, ROMB).isDrawCard())
        assertFalse(Card(5, ROMB).isDrawCard())
        // A 2 accepts a 3 of its own suit or a 2 of any suit, but not a 3 of another suit; a 5
        // accepts nothing, not even itself.
        assertTrue(Card(2, ROMB).canAddMore(Card(3, ROMB)))
        assertTrue(Card(2, ROMB).canAddMore(Card(2, NEAGRA)))
        assertFalse(Card(2, ROMB).canAddMore(Card(3, NEAGRA)))
        assertFalse(Card(5, ROMB).canAddMore(Card(5, ROMB)))
    }

    @Test
    fun cardListHelpers() {
        val cards = listOf(Card(9, ROMB), Card(10, ROMB), Card(8, NEAGRA), Card(11, NEAGRA))
        // Only the 10 and the 11 score, so the count is 2, the same for the list and for the
        // array.
        assertEquals(2, cards.pointsCount)
        assertEquals(2, cards.toTypedArray().pointsCount)
        // With four players no card in this list cuts, so the result is null; with three players
        // the 8 cuts and is the first such card.
        assertNull(cards.firstCutSevens(SevensGameType.FOUR))
        assertEquals(Card(8, NEAGRA), cards.firstCutSevens(SevensGameType.THREE))
        // An empty list counts as sharing both number and suit, because there is nothing to
        // differ.
        assertTrue(emptyList<Card>().allSameNumber() && emptyList<Card>().allSameType())
        assertTrue(listOf(Card(9, ROMB)).allSameNumber() && listOf(Card(9, ROMB)).allSameType())
        assertTrue(listOf(Card(9, ROMB), Card(9, NEAGRA)).allSameNumber())
        assertFalse(listOf(Card(9, ROMB), Card(9, NEAGRA)).allSameType())
        assertFalse(cards.allSameNumber())
        assertTrue(listOf(Card(9, ROMB), Card(10, ROMB)).allSameType())
    }
}
