/*
 * Carries out one deferred job per instance, chosen by kind, after casting its three stored values
 * to the types that job expects. Kind 0 builds an emoji font config and starts loading metadata on
 * a given executor. Kinds 1 to 10 hand their values to download, reporting, identifier, animation
 * and web bridge code. Kind 11 ends a view transition and completes its animation effect, and any
 * other kind reads fragments from two operations. Instances hold no other state, so a mismatch
 * between kind and value types shows up only as a ClassCastException when run executes.
 */
package app.task

import android.content.ComponentName
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.AnimationEffect
import androidx.fragment.app.Operation
import androidx.fragment.app.TransitionEffect

import com.tapsdk.tapad.AdReportCallback
import com.tapsdk.tapad.TaskRunner
import com.tapsdk.tapad.DownloadEventDispatcher
import com.tapsdk.tapad.internal.ui.lottie.DirichletLottieView
import com.tapsdk.tapad.OaidServiceConnection
import com.tapsdk.tapad.model.entities.AdInfo
import com.tapsdk.tapad.oaid.impl.MsaImpl
import com.tapsdk.tapad.AdReporter
import com.tapsdk.tapad.UrlDownloadListener
import com.tapsdk.tapad.Notices
import com.tapsdk.tapad.MraidInterface
import com.tapsdk.tapad.DownloadManager

import emoji.EmojiLoader
import emoji.FontConfigFactory
import load.LoadCallback
import transition.TransitionSupport

import java.io.File
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several deferred tasks; [kind] selects the task and the three values are its arguments.
 */
class DispatchRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The loader is nullable in type, but the !! below throws on null, and that throw
                // is caught and reported like any other failure.
                val params = primary as EmojiLoader?
                val callback = secondary as LoadCallback
                val executor = tertiary as ThreadPoolExecutor

                try {
                    val response = FontConfigFactory.create(params!!.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontProvider = response.metadataLoader
                    val callbackData = fontProvider as FontMetadataLoader
                    // The executor is stored under the loader's own lock, so code that reads it
                    // under the same lock sees the new value.
                    synchronized(callbackData.lock) {
                        callbackData.executor = executor
                    }
                    // Results arrive through a wrapper that pairs the caller's callback with the
                    // executor.
                    fontProvider.load(ExecutorLoadCallback(callback, executor))
                } catch (throwable: Throwable) {
                    // Any failure, from a missing font provider to a failed cast, goes to the
                    // callback, and the executor is shut down because no load will use it.
                    callback.onFailed(throwable)
                    executor.shutdown()
                }
            }

            1 -> {
                // Kinds 1 to 10 use nullable casts, so nulls pass through to the callee unchanged,
                // and only the !! calls reject a null receiver.
                val future = primary as Future<*>?
                val taskId = secondary as TaskRunner.Task<*>?
                val completion = tertiary as TaskRunner.Callback?
                TaskRunner.cancel(future, true, taskId, completion)
            }

            2 -> {
                val host = primary as DownloadEventDispatcher?
                val content = secondary as String?
                val params = tertiary as DownloadEventDispatcher.DownloadListener?
                host!!.addListener(content, params)
            }

            3 -> {
                val lottieView = primary as DirichletLottieView?
                val context = secondary as Context?
                val data = tertiary as String?
                DirichletLottieView.loadFromUrl(lottieView, context, data)
            }

            4 -> {
                val connection = primary as OaidServiceConnection?
                val service = secondary as IBinder?
                val name = tertiary as ComponentName?
                OaidServiceConnection.onConnected(connection, service, name)
            }

            5 -> {
                val impl = primary as MsaImpl?
                val getter = secondary as MsaImpl.OnceGetter?
                val disabled = tertiary as AtomicBoolean?
                impl!!.reflectionThenFallback(getter, disabled)
            }

            6 -> {
                val reporter = primary as AdReporter?
                val adInfo = secondary as AdInfo?
                val callback = tertiary as AdReportCallback?
                AdReporter.reportLater(reporter, adInfo, callback)
            }

            7 -> {
                // Kinds 7 and 8 call the same deliver name, and the static type of the third
                // value, Exception here and File below, decides which overload runs.
                val downloader = primary as UrlDownloadListener?
                val url = secondary as String?
                val exception = tertiary as Exception?
                Notices.DownloadEnd.deliver(downloader, url, exception)
            }

            8 -> {
                val downloader = primary as UrlDownloadListener?
                val url = secondary as String?
                val file = tertiary as File?
                Notices.DownloadEnd.deliver(downloader, url, file)
            }

            9 -> {
                val bridge = primary as MraidInterface?
                val arg1 = secondary as String?
                val arg2 = tertiary as String?
                bridge!!.handleGoogleExit(arg1, arg2)
            }

            10 -> {
                val context = primary as Context?
                val file = secondary as File?
                val adInfo = tertiary as AdInfo?
                DownloadManager.install(context, file, adInfo)
            }

            11 -> {
                // Kind 11 casts the container and the effect as non-null, so either one being null
                // throws before any view work.
                val container = primary as ViewGroup
                val overlay = secondary as View?
                val state = tertiary as AnimationEffect

                // Ending the view transition first releases the overlay kept in the container
                // during the animation, before the operation learns its effect is finished.
                container.endViewTransition(overlay)
                state.animationInfo.operation.completeEffect(state)
            }

            else -> {
                val first = primary as Operation
                val last = secondary as Operation
                val backStackEntry = tertiary as TransitionEffect

                val currentFragment = first.fragment
                val topFragment = last.fragment
                // A pop takes the fragment of the last operation, and otherwise that of the first.
                val isPop = backStackEntry.isPop
                val transitionImpl = TransitionSupport.impl
                if (isPop) {
                    topFragment.enterTransitionCallback
                } else {
                    currentFragment.enterTransitionCallback
                }
            }
        }
    }
}
