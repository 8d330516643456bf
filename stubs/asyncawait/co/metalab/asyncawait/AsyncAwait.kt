// Stand-in for co.metalab.asyncawait (async/await for Android), which no reachable registry serves;
// it holds only the members this app calls.
package co.metalab.asyncawait

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

private fun mainHandler(): Handler = Handler(Looper.getMainLooper())

private val threadNumber = AtomicInteger()

private val backgroundPool: ExecutorService = Executors.newCachedThreadPool { r ->
    Thread(r, "asyncawait-" + threadNumber.incrementAndGet()).apply { isDaemon = true }
}

private fun runOnMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler().post(action)
}

/**
 * Drives one coroutine started by [async]. The coroutine body runs on the thread that called
 * [async] until its first [await]; every [await] runs its function on a background pool and resumes
 * the body on the Android main thread with the value, or with the exception the function threw.
 */
class AsyncController internal constructor(private val target: Any?) {

    /** Runs [f] off the main thread and resumes the coroutine on the main thread with its result. */
    suspend fun <V> await(f: () -> V): V = suspendCoroutine { continuation ->
        backgroundPool.execute {
            val result = runCatching(f)
            mainHandler().post { continuation.resumeWith(result) }
        }
    }

    /** Starts another coroutine driven by this same controller. */
    fun async(block: suspend AsyncController.() -> Unit): AsyncController = launch(this, block)

    internal fun onDone(result: Result<*>) {
        val error = result.exceptionOrNull() ?: return
        // An exception the block does not catch ends the block; it is logged and not rethrown.
        Log.e("AsyncAwait", "Uncaught exception in async block of " + (target ?: "?"), error)
    }
}

private fun <T> launch(controller: AsyncController, block: suspend AsyncController.() -> T): AsyncController {
    block.startCoroutine(controller, object : Continuation<T> {
        override val context: CoroutineContext = EmptyCoroutineContext
        override fun resumeWith(result: Result<T>) = runOnMain { controller.onDone(result) }
    })
    return controller
}

/**
 * Starts [block] as a coroutine right away on the calling thread; it runs until its first
 * `await`. [target] (an activity, fragment ...) names the owner of the work; the receiver is the
 * default owner.
 */
fun Any.async(target: Any? = null, block: suspend AsyncController.() -> Unit): AsyncController =
    launch(AsyncController(target ?: this), block)

/** The form with a type argument, `async<Any>(this) { }`: the same as [async]. */
@JvmName("asyncTyped")
fun <T> Any.async(target: Any? = null, block: suspend AsyncController.() -> Unit): AsyncController =
    launch(AsyncController(target ?: this), block)

/** Same as [AsyncController.await]; lets callers import `await` by name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun <V> AsyncController.await(f: () -> V): V = this.await(f)
