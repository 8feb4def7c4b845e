package ro.valnevo.sevens.socket.processor

import ro.valnevo.sevens.socket.CommandFrame

interface CommandProcessor {
    /**
     * The text that carries the command over the socket.
     */
    fun process(command: CommandFrame<*>): String

    /**
     * The command that a received text carries, or null when it cannot be read.
     */
    fun readIn(text: String): CommandFrame<*>?
}
