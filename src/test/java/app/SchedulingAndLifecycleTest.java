/*
 * Exercises scheduling and lifecycle code under Robolectric's main looper. Each test builds its
 * objects directly and drives time or the activity lifecycle through Robolectric controllers.
 * Callbacks are recorded in local lists, flags or Model fields, which the asserts then read. No
 * state carries from one test to the next, and the continuation helper builds Continuations that
 * only log their name.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import app.actors.MessageActor;
import app.datastore.UpdateMessage;
import app.jobs.ExceptionalCompletion;
import app.scheduling.HandlerScheduler;
import app.compat.TaskQueue;
import app.scheduling.MainHandlerFactory;
import app.ui.ActionRunnable;
import app.views.ViewBoundsHelper;

import com.example.star_management_sim.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import j2.Continuation;
import j2.CoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SchedulingAndLifecycleTest {

    @Test
    public void asyncHandlerAndCancelledResume() {
        Handler handler = MainHandlerFactory.createHandler(Looper.getMainLooper());
        Message message = Message.obtain(handler, () -> { });
        handler.sendMessage(message);
        // Messages from handlers made by createHandler must be asynchronous, so that Android sync
        // barriers do not hold them back.
        assertTrue(message.isAsynchronous());

        List<Object> resumed = new ArrayList<>();
        HandlerScheduler scheduler = new HandlerScheduler(handler, false);
        scheduler.scheduleResumeAfterDelay(100, continuation("kept", resumed));
        // The value returned by the second schedule is invoked with a CancellationException, which
        // must stop that continuation from ever resuming.
        scheduler.scheduleResumeAfterDelay(100, continuation("cancelled", resumed))
                .invoke(new CancellationException());
        // Advancing the looper by 200 ms runs everything due at 100 ms, so if the list differs
        // from just kept, the cancellation was not honoured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("kept"), resumed);
    }

    private static Continuation continuation(String name, List<Object> resumed) {
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return null;
            }

            @Override
            public void resumeWith(Object result) {
                // Only the name is recorded; the resumed value itself is ignored.
                resumed.add(name);
            }
        };
    }

    @Test
    public void closingTheActorFailsEveryWaitingUpdate() {
        List<Throwable> completed = new ArrayList<>();
        RuntimeException cause = new RuntimeException("scope failed");
        // Runs once with a cause and once with null, each time on a fresh actor, while all runs
        // share the completed list.
        for (Throwable closing : new Throwable[] {cause, null}) {
            // completed::add receives whatever the actor reports when it is closed.
            MessageActor actor = new MessageActor(completed::add);
            List<UpdateMessage> updates = new ArrayList<>();
            // More than one 32-cell segment of the queue.
            for (int i = 0; i < 40; i++) {
                // Forty messages reach past a first segment of 32, so the close must also fail the
                // 8 messages waiting in the next segment.
                updates.add(new UpdateMessage());
                assertTrue(actor.offer(updates.get(i)));
            }
            // Closing with the messages still queued must complete every one of their acks
            // exceptionally.
            actor.close(closing);
            // Once closed, offer returns false instead of queuing the message.
            assertFalse(actor.offer(new UpdateMessage()));
            for (UpdateMessage update : updates) {
                // Each ack's state must be an ExceptionalCompletion: it carries the close cause,
                // or a cancellation message when the close was given null.
                Throwable failure = ((ExceptionalCompletion) update.getAck().getState()).getCause();
                if (closing != null) {
                    assertSame(cause, failure);
                } else {
                    assertEquals("DataStore scope was cancelled before updateData could complete", failure.getMessage());
                }
            }
        }
        // Two closes produce two completions, the cause first and then null.
        assertEquals(2, completed.size());
        assertSame(cause, completed.get(0));
        assertNull(completed.get(1));
    }

    /** A view model that records being cleared. */
    static final class Model extends ViewModel {
        boolean cleared;

        @Override
        protected void onCleared() {
            cleared = true;
        }
    }

    @Test
    public void hostLifecycleUpkeep() {
        Intent intent = new Intent().putExtra("taptap_user_id", "p");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // The back dispatcher's invoker must be the platform OnBackInvokedDispatcher, and after
        // setup the context helper must hold the activity itself.
        assertSame(activity.getOnBackInvokedDispatcher(), activity.mOnBackPressedDispatcher.invoker);
        assertSame(activity, activity.mContextAwareHelper.mContext);
        Model kept = new Model();
        // kept goes into the first activity's store, so that after recreate the test can see it
        // survived without being cleared.
        activity.getViewModelStore().put("kept", kept);

        // A configuration change keeps the view models for the new activity.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertFalse(kept.cleared);
        Model model = new Model();
        recreated.getViewModelStore().put("model", model);

        // The added child view records the onCancelPendingInputEvents call that stopping the
        // activity is expected to trigger in its view tree.
        boolean[] inputCancelled = {false};
        ((ViewGroup) recreated.findViewById(android.R.id.content)).addView(new View(recreated) {
            @Override
            public void onCancelPendingInputEvents() {
                super.onCancelPendingInputEvents();
                inputCancelled[0] = true;
            }
        });
        // Pause and then stop, in lifecycle order; stopping must cancel pending input events in
        // the content view.
        controller.pause().stop();
        assertTrue(inputCancelled[0]);
        controller.destroy();
        // A destroy that is not a configuration change clears both models, including kept, which
        // survived the recreate.
        assertTrue(model.cleared && kept.cleared);
        // After destroy the helper's context is cleared, so it no longer refers to the activity.
        assertNull(recreated.mContextAwareHelper.mContext);
    }

    @Test
    public void viewBoundsAndSerialTaskQueue() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Running the action lays the view out at the rect's left, top, right and bottom, which
        // are 10, 20, 110 and 220.
        new ActionRunnable(new ViewBoundsHelper(), view, new Rect(10, 20, 110, 220)).run();
        assertEquals(new Rect(10, 20, 110, 220), new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));

        List<Runnable> pending = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // The executor only collects runnables in pending, so the test runs them by hand and can
        // see how many the queue hands out at a time.
        TaskQueue queue = new TaskQueue(pending::add);
        queue.execute(() -> {
            ran.add("first");
            throw new IllegalStateException("task failed");
        });
        queue.execute(() -> ran.add("second"));
        // Two tasks have been queued, yet only one runnable has been handed out: the queue runs
        // its tasks one at a time.
        assertEquals(1, pending.size());
        // The first task's exception escapes from the runnable that runs it.
        assertThrows(IllegalStateException.class, () -> pending.remove(0).run());
        // Even after that failure, the queue has handed out a runnable for the next task, which
        // runs second.
        pending.remove(0).run();
        assertEquals(List.of("first", "second"), ran);
    }
}
