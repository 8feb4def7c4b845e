/*
 * Plays a game locally with no network. It builds a MacaoRoom or a SevensRoom from the arguments
 * and seats one player per name, with ids from 1, each with a PrintingListener. The room is then
 * started. Until the room leaves STARTED, the current player makes the first move the room
 * accepts, trying in order: choose a type, play one card, draw, end the turn. A player with none
 * of these stops the room.
 */
package ro.valnevo.sevens.example.engine

import kotlinx.coroutines.runBlocking
import ro.valnevo.logger.AndroidLogger
import ro.valnevo.sevens.example.PrintingListener
import ro.valnevo.sevens.game.deck.DeckProviderPicker
import ro.valnevo.sevens.game.player.MacaoRoomPlayer
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.game.player.SevensRoomPlayer
import ro.valnevo.sevens.game.room.MacaoRoom
import ro.valnevo.sevens.game.room.Room
import ro.valnevo.sevens.game.room.SevensRoom
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.enums.RoomStatus
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.payload.game.player.PlayerData
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Plays a whole game in one room: `sevens TWO|THREE|FOUR name...` or `macao name...`.
 */
fun main(args: Array<String>) = runBlocking {
    val logger = AndroidLogger("Room")
    // Throws if no arguments are given.
    if (args.first() == "macao") {
        val info = GameInfo.Macao
        // This deck is built only to print its size.
        val deckSize = DeckProviderPicker.createDeck(info).createDeck().cards.size
        println("Macao with a deck of $deckSize cards")
        val room = MacaoRoom(1, logger, coroutineContext = EmptyCoroutineContext, roundEndDelay = 0)
        play(room, args.drop(1).mapIndexed { i, name -> MacaoRoomPlayer(Player(i + 1L, name)) })
    } else {
        // Throws IllegalArgumentException for a name that is not a SevensGameType constant.
        val type = SevensGameType.valueOf(args[1])
        val deckProvider = DeckProviderPicker.createDeck(GameInfo.Sevens(type))
        println("Sevens $type with a deck of ${deckProvider.createDeck().cards.size} cards")
        val room = SevensRoom(1, deckProvider, type, logger, coroutineContext = EmptyCoroutineContext, roundEndDelay = 0)
        // For Sevens, the names start after the game type argument.
        play(room, args.drop(2).mapIndexed { i, name -> SevensRoomPlayer(Player(i + 1L, name)) })
    }
}

private suspend fun <D : PlayerData, RP : RoomPlayer<D>> play(room: Room<D, RP>, players: List<RP>) {
    // Every player gets its listener before start, so all of them hear the game start.
    players.forEach { room.addPlayerSession(it, PrintingListener(it.name)) }
    room.start()
    // endGame and stop both set STOPPED, which ends the loop.
    while (room.status == RoomStatus.STARTED) {
        // While the room is STARTED, this expects a current player; !! throws otherwise.
        val player = room.currentPlayer!!
        val move = move(room, player)
        if (move == null) {
            println("${player.name} has no move left")
            // Stopping sets STOPPED, so the loop exits after this move.
            room.stop()
        } else {
            println("${player.name} ${move}, holding ${player.hand.items}")
        }
    }
}

/**
 * Makes the first move the room accepts, and tells which, or null when none is left.
 */
private suspend fun <D : PlayerData, RP : RoomPlayer<D>> move(room: Room<D, RP>, player: RP): String? {
    // Uses the first card's type, or ROSIE when the hand is empty.
    val type = player.hand.items.firstOrNull()?.type ?: Card.Type.ROSIE
    if (room.canChooseCardType(player, type) && room.chooseCardType(player, type)) return "chooses $type"
    // Tries only single cards, in hand order, and plays the first one the room reports as
    // playable.
    player.hand.items.firstOrNull { room.canAddCards(listOf(it), player) }?.let {
        if (room.addCards(listOf(it), player)) return "plays $it"
    }
    if (room.drawCards(player)) return "draws"
    // Returns null only when the room refuses every kind of move.
    if (room.endTurn(player)) return "ends the turn"
    return null
}
