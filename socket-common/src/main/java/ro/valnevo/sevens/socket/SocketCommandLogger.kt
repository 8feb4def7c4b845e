/*
 * Declares one shared logger object, built by passing "Socket" to AndroidLogger.
 */
package ro.valnevo.sevens.socket

import ro.valnevo.logger.AndroidLogger
import ro.valnevo.logger.TagLogger

object SocketCommandLogger : AndroidLogger("Socket"), TagLogger
