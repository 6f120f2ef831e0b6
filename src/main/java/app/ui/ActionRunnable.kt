/*
 * Carries a target and a payload, and on run performs the action picked by kind. Most kinds pass
 * both values, cast to the types that kind expects, to a single call. The rest do their work
 * inline: they apply fragments' final states to views, run a queued task and advance its queue,
 * show a login-failure dialog, or redirect to the login screen. The secondary constructor builds
 * the bounds-update action.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import app.compat.TaskQueue
import app.dialogs.DialogBuilder
import app.login.LoginDialogClickListener
import app.support.FragmentStateApplier
import app.views.EffectInfo
import app.views.ViewBoundsHelper
import com.example.star_management_sim.LoginActivity
import com.example.star_management_sim.MainActivity
import com.example.star_management_sim.MainApplication
import com.tapsdk.tapad.TaskRunner
import com.tapsdk.tapad.d5
import com.tapsdk.tapad.e5
import com.tapsdk.tapad.OaidFetchTask
import com.tapsdk.tapad.OAIDException
import com.tapsdk.tapad.OaidClient
import com.tapsdk.tapad.OaidStatus
import com.tapsdk.tapad.i5
import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView
import com.tapsdk.tapad.internal.ui.lottie.DirichletLottieView
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView
import com.tapsdk.tapad.OAIDServiceBinder
import com.tapsdk.tapad.DownloadNotificationManager
import com.tapsdk.tapad.oaid.IGetter
import com.tapsdk.tapad.TapFeedAdImpl
import com.tapsdk.tapad.stub.activity.Stub_Playable_Portrait_Activity
import com.tapsdk.tapad.ContainerContent
import com.tapsdk.tapad.LoadedAnimation
import com.tapsdk.tapad.Notices
import com.tapsdk.tapad.NotificationDownloadListener
import com.tapsdk.tapad.ResultDelivery
import com.taptap.sdk.db.biz.iap.lib2plus.InAppPurchaseBillingClientWrapper
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** Runnable whose action is chosen by [kind]. */
class ActionRunnable(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : Runnable {
    override fun run() {
        // The casts are unchecked. A kind paired with the wrong target or payload types fails with
        // ClassCastException when run, not when constructed. Any kind above 26 falls to the last
        // branch.
        when (kind) {
            0 -> (target as TypefaceTarget).applyTypeface(payload as Typeface)
            1 -> TaskRunner.Task.runInto(target as TaskRunner.Task<*>, payload as AtomicReference<*>)
            // The success payload is passed on without a cast, while kind 3 requires an Exception.
            2 -> (target as TaskRunner.Callback).onSuccess(payload)
            3 -> (target as TaskRunner.Callback).onFailure(payload as Exception)
            4 -> e5.a(target as e5, payload as d5)
            5 -> OaidFetchTask.deliverError(target as OaidClient.Callback, payload as OaidStatus)
            6 -> i5.a(target as i5, payload as com.tapsdk.tapad.d_2)
            // Kind 7 holds the ad in payload and the view in target; kind 15 holds the ad in
            // target and a ViewGroup in payload.
            7 -> (payload as TapFeedAdImpl).showOverlay(target as FeedAdVideoView)
            8 -> DirichletLottieView.showJson(target as DirichletLottieView, payload as String)
            9 -> DirichletLottieView.AnimationListener.deliver(target as DirichletLottieView.AnimationListener, payload as LoadedAnimation)
            10 -> AvatarSurfaceView.VideoLoaded.play(target as AvatarSurfaceView.VideoLoaded, payload as File)
            11 -> OAIDServiceBinder.start(target as OAIDServiceBinder, payload as IGetter)
            12 -> OAIDServiceBinder.deliverError(target as IGetter, payload as OAIDException)
            13 -> OAIDServiceBinder.deliverResult(target as IGetter, payload as String)
            14 -> DownloadNotificationManager.cancelNotification(target as DownloadNotificationManager, payload as String)
            15 -> (target as TapFeedAdImpl).showOverlay(payload as ViewGroup)
            16 -> Stub_Playable_Portrait_Activity.Closer.close(
                target as Stub_Playable_Portrait_Activity.Closer,
                payload as Activity,
            )
            17 -> ContainerContent.show(target as ContainerContent, payload as ViewGroup)
            18 -> Notices.toast(target as Context, payload as String)
            19 -> (target as NotificationDownloadListener).notifyFailure(payload as Exception)
            20 -> (target as NotificationDownloadListener).notifySuccess(payload as File)
            // The payload goes to the listener uncast, whatever its type.
            21 -> ResultDelivery.deliver(target as ResultDelivery.Listener, payload)
            22 -> InAppPurchaseBillingClientWrapper.a(
                target as InAppPurchaseBillingClientWrapper,
                payload as Runnable,
            )
            // This kind is the one produced by the ViewBoundsHelper constructor.
            23 -> ViewBoundsHelper.updateBounds(target as View, payload as Rect)
            24 -> {
                val sourceList = target as androidx.fragment.app.TransitionEffect
                val root = payload as ViewGroup
                var index = 0
                // The size is read once before looping, so the list must not change while its
                // entries are applied.
                val count = sourceList.transitionInfos.size
                while (index < count) {
                    val child = sourceList.transitionInfos[index] as EffectInfo
                    index++
                    val operation = child.operation
                    val view = operation.fragment.view
                    // Fragments without a view are skipped; every other one gets its final state
                    // applied against the root.
                    if (view != null) {
                        FragmentStateApplier.applyState(operation.finalState, view, root)
                    }
                }
            }
            25 -> {
                val owner = target as TaskQueue
                val runnable = payload as Runnable
                // Because of the finally block, the queue advances even if the runnable throws,
                // and the exception still propagates to the caller.
                try {
                    runnable.run()
                } finally {
                    owner.runNext()
                }
            }
            26 -> {
                val activity = target as LoginActivity
                val message = payload as String
                // The dialog is shown only while the activity is alive, so it is never attached to
                // a finishing or destroyed window.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val builder = DialogBuilder(activity)
                    val params = builder.params
                    params.title = "\u767b\u5f55\u5931\u8d25"
                    params.message = message
                    // The dialog cannot be dismissed by cancel, so one of the two buttons must be
                    // chosen. Listener codes 0 and 1 tell them apart.
                    params.cancelable = false
                    val retryListener = LoginDialogClickListener(activity, 0)
                    params.positiveButtonText = "\u91cd\u8bd5"
                    params.positiveButtonListener = retryListener
                    val exitListener = LoginDialogClickListener(activity, 1)
                    params.negativeButtonText = "\u9000\u51fa"
                    params.negativeButtonListener = exitListener
                    builder.create().show()
                }
            }
            else -> {
                val activity = target as MainActivity
                val application = payload as MainApplication
                // A live activity finishes itself and starts the login screen from its own task.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.putExtra("force_taptap_login", true)
                    activity.startActivity(intent)
                } else {
                    // Starting an activity from the application context needs NEW_TASK. CLEAR_TASK
                    // drops the old task, so login becomes the only screen left.
                    val intent = Intent(application, LoginActivity::class.java).apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        putExtra("force_taptap_login", true)
                    }
                    application.startActivity(intent)
                }
            }
        }
    }

    /** Creates the bounds action (kind 23); [owner] is not stored. */
    constructor(owner: ViewBoundsHelper, view: View, windowVisibleFrame: Rect)
        : this(23, view, windowVisibleFrame)

}
