// Stand-in for the maker's logging library, which can't be had: writes each message with its tag
// to the console.
package ro.valnevo.logger

open class AndroidLogger(private val tag: String) : TagLogger {
    override fun d(message: String) = println("D/$tag: $message")

    override fun w(message: String) = println("W/$tag: $message")

    override fun e(throwable: Throwable) {
        System.err.println("E/$tag: $throwable")
    }
}
