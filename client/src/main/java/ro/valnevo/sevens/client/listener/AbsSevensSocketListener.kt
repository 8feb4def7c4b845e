/*
 * Passes every socket event on to whatever listener is currently set. While it is null, events are
 * dropped silently, so replacing listener redirects all later events.
 */
package ro.valnevo.sevens.client.listener

import io.ktor.http.cio.websocket.CloseReason
import ro.valnevo.sevens.socket.CommandFrame

class AbsSevensSocketListener : SevensSocketListener {

    var listener: SevensSocketListener? = null

    override fun onCommand(command: CommandFrame<*>?) {
        listener?.onCommand(command)
    }

    override fun onClosing(code: Short, reason: String) {
        listener?.onClosing(code, reason)
    }

    override fun onClosed(reason: CloseReason?) {
        listener?.onClosed(reason)
    }

    override fun onFailure(throwable: Throwable) {
        listener?.onFailure(throwable)
    }

}
