/*
 * Contract for a game socket: its listener receives events, and connect and disconnect bracket
 * sending.
 */
package ro.valnevo.sevens.client

import ro.valnevo.sevens.client.listener.SocketListener
import ro.valnevo.sevens.socket.CommandFrame

interface ClientSocket {

    val listener: SocketListener

    suspend fun send(command: CommandFrame<*>)

    suspend fun connect()

    suspend fun disconnect()
}
