// Stand-in for the maker's logging library, which can't be had: only what this project calls.
package ro.valnevo.logger

interface TagLogger {
    fun d(message: String)
    fun w(message: String)
    fun e(throwable: Throwable)
}
