package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * What a room tells each of its players.
 */
interface PlayerListener<D : PlayerData> : OnRoomConnected, OnGameStarted<D>, OnRoundStarted,
    OnRoundEnded, OnPlayerTurn, OnGameEnded, OnRoomStopped
