/*
 * Callbacks for socket events: incoming command frames, closing with a code and reason, the final
 * close, and failures.
 */
package ro.valnevo.sevens.client.listener

import io.ktor.http.cio.websocket.CloseReason
import ro.valnevo.sevens.socket.CommandFrame

interface SevensSocketListener {
    fun onCommand(command: CommandFrame<*>?)
    fun onClosing(code: Short, reason: String)
    fun onClosed(reason: CloseReason?)
    fun onFailure(throwable: Throwable)
}
