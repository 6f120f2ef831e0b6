package app.scheduling

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Builds Handlers whose messages run asynchronously, meaning sync barriers do not hold them back.
 */
object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * The scheduler created here is discarded, and any failure is ignored.
     */
    init {
        // Builds the main-thread scheduler up front; a failure is swallowed.
        runCatching { HandlerScheduler(createHandler(Looper.getMainLooper()), false) }.getOrNull()
    }

    /**
     * Creates a Handler bound to [looper] that runs callbacks and messages asynchronously.
     * Prefers the system async Handler on API 28+ and falls back to the
     * hidden async constructor on earlier releases; if that hidden surface is
     * unavailable at runtime, it degrades to a plain handler on [looper].
     */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // From API 28, Handler.createAsync is public. It is called reflectively here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }

        // Before API 28, the async flag is set through a three-argument constructor found by
        // reflection.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            )
        } catch (_: NoSuchMethodException) {
            return Handler(looper)
        }

        // A null callback leaves message handling to the Handler, and true marks it async.
        return constructor.newInstance(looper, null, true)
    }
}
