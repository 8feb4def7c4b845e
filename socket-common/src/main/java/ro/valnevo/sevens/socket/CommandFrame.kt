package ro.valnevo.sevens.socket

import ro.valnevo.sevens.socket.command.FrameKey

/**
 * A frame's key and its payload; frames whose key carries no payload have null data.
 */
data class CommandFrame<T>(val key: FrameKey, val data: T?)
