package ro.valnevo.sevens.payload.base

/**
 * The data about a game.
 * For the names of games check [ro.valnevo.sevens.payload.enums.SupportedGame]
 */
interface SupportedGameData {
    /**
     * The game name
     */
    val gameName: String

    /**
     * The game description
     */
    val description: String

    /**
     * The maximum players that can play this game
     */
    val maxPlayers: Int

    /**
     * If an opposite team is allowed for this game
     */
    val teamAllowed: Boolean
}
