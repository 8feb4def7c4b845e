/*
 * Sevens variants, each fixing the room's player limit at two, three or four.
 */
package ro.valnevo.sevens.payload.enums

enum class SevensGameType(val maxPlayers: Int) {
    TWO(2), THREE(3), FOUR(4)
}
