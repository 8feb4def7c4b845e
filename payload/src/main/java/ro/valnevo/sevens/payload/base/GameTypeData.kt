/*
 * Describes a game type by name, description and player and team limits.
 */
package ro.valnevo.sevens.payload.base

interface GameTypeData {
    val name: String
    val description: String
    val maxPlayers: Int
    val teamAllowed: Boolean
    val maxTeamPlayers: Int
}
