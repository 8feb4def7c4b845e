/*
 * Adapts SocketListener to settable callbacks: each event method forwards its arguments to the
 * matching optional lambda. When that lambda is still null, the event is silently dropped, so
 * callbacks should be assigned before the socket starts delivering events.
 */
package ro.valnevo.sevens.client.listener

import io.ktor.http.cio.websocket.CloseReason
import ro.valnevo.sevens.socket.CommandFrame

class AbsSocketListener : SocketListener {

    override var onCommand: ((command: CommandFrame<*>?) -> Unit)? = null

    override var onClosed: ((reason: CloseReason?) -> Unit)? = null

    override var onClosing: ((code: Short, reason: String) -> Unit)? = null

    override var onFailure: ((Throwable) -> Unit)? = null

    /**
     * A null frame is forwarded unchanged.
     */
    override fun onCommand(command: CommandFrame<*>?) {
        onCommand?.invoke(command)
    }

    override fun onClosing(code: Short, reason: String) {
        onClosing?.invoke(code, reason)
    }

    override fun onClosed(reason: CloseReason?) {
        onClosed?.invoke(reason)
    }

    override fun onFailure(throwable: Throwable) {
        onFailure?.invoke(throwable)
    }
}
