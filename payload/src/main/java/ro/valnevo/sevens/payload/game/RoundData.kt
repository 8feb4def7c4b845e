/*
 * A round's cards, together with the ids of its starting player and its winner.
 */
package ro.valnevo.sevens.payload.game

interface RoundData : CardsContainer {
    val startingPlayer: Long
    val winner: Long
}
