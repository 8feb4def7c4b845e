package ro.valnevo.sevens.game.deck

/**
 * The providers shown are stateless objects, so one instance serves every game.
 */
interface DeckProvider {
    /**
     * Create a new [Deck]
     */
    fun createDeck(): Deck
}
