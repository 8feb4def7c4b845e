/*
 * Declares socket events twice, as assignable nullable lambda properties and as methods, so an
 * implementation such as AbsSocketListener can route each method call to its same-named lambda.
 */
package ro.valnevo.sevens.client.listener

import io.ktor.http.cio.websocket.CloseReason
import ro.valnevo.sevens.socket.CommandFrame

interface SocketListener {

    var onCommand: ((command: CommandFrame<*>?) -> Unit)?

    var onClosed: ((reason: CloseReason?) -> Unit)?

    var onClosing: ((code: Short, reason: String) -> Unit)?

    var onFailure: ((Throwable) -> Unit)?


    fun onClosing(code: Short, reason: String)

    fun onClosed(reason: CloseReason?)

    fun onFailure(throwable: Throwable)

    fun onCommand(command: CommandFrame<*>?)
}
