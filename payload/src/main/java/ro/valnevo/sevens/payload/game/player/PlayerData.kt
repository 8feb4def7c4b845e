/*
 * Defines the contract for player payloads: implementers must expose a card count.
 */
package ro.valnevo.sevens.payload.game.player

interface PlayerData {
    val cardCount: Int
}
