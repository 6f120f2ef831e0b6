/*
 * Performs lifecycle clean-up or setup for a host activity, where kind picks one branch and each
 * branch checks the event it needs. Kind 0 tears down on destroy, kind 1 cancels pending input on
 * stop, kind 2 ensures the view model store exists and then unregisters itself, and any other kind
 * connects the back dispatcher on create.
 */
package app.lifecycle

import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.p_2
import androidx.lifecycle.r_2

/**
 * Lifecycle observer for a [HostActivity]; [kind] selects the lifecycle work it performs.
 */
class HostLifecycleObserver(
    val host: HostActivity,
    val kind: Int,
) : p_2 {
    override fun a(source: r_2, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event != Lifecycle.Event.ON_DESTROY) return
                host.mContextAwareHelper.mContext = null
                // A configuration change keeps the store, so the recreated activity can reuse its
                // view models.
                if (!host.isChangingConfigurations()) {
                    host.getViewModelStore().clear()
                }
                val reporter = host.mReportFullyDrawnExecutor
                val decor = reporter.activity.window.decorView
                decor.removeCallbacks(reporter)
                decor.viewTreeObserver.removeOnDrawListener(reporter)
            }
            1 -> {
                if (event != Lifecycle.Event.ON_STOP) return
                val view = host.window?.peekDecorView()
                if (view != null) {
                    view.cancelPendingInputEvents()
                }
            }
            2 -> {
                // This branch has no event check, so the first event delivered triggers it, and
                // removing the observer afterwards makes it run only once.
                host.ensureViewModelStore()
                host.getLifecycle().removeObserver(this)
            }
            else -> {
                if (event != Lifecycle.Event.ON_CREATE) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val dispatcher = host.mOnBackPressedDispatcher
                    val invoker = BackInvokedHelper.getDispatcher(source as HostActivity)
                    dispatcher.invoker = invoker
                    dispatcher.updateInvokerCallback(dispatcher.callbackState)
                }
            }
        }
    }
}
