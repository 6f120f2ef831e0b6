/*
 * Checks three things by their visible effects. The first is which log lines reach the
 * ProfileInstaller tag after a series of result calls. The others are the summary text given for
 * edit-text and list preferences, and how LoaderViewModel.onCleared treats its loader store.
 */
package k0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndPreferenceTest {

    @Test
    public void resultCodesAreLoggedAndKindThreeIsSilent() {
        // ShadowLog is cleared first so that entries from earlier code do not count.
        ShadowLog.clear();
        IOException failure = new IOException("disk");
        new a_2(0).q(1, null);
        new a_2(0).q(7, failure);
        new a_2(0).p();
        new a_2(3).q(2, null);
        new a_2(3).p();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        // Five calls are made but three entries are expected, none from the two on a_2(3).
        assertEquals(3, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        // The exception passed along with code 7 is logged as the throwable of that error entry.
        assertSame(failure, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
    }

    @Test
    public void summaryIsTheStoredValueOrTheNotSetString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Not set", new a_2(1).provideSummary(new EditTextPreference(context)));
        assertEquals("Not set", new a_2(0).provideSummary(new ListPreference(context)));
        // Pairing 1 with a ListPreference fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new a_2(1).provideSummary(new ListPreference(context)));
        EditTextPreference name = new EditTextPreference(context);
        name.text = "Nova";
        ListPreference difficulty = new ListPreference(context);
        difficulty.entry = "Hard";
        assertEquals("Nova", new a_2(1).provideSummary(name));
        assertEquals("Hard", new a_2(0).provideSummary(difficulty));
    }

    @Test
    public void clearingTheLoaderStore() {
        LoaderViewModel model = new LoaderViewModel();
        model.onCleared();
        assertEquals(0, model.loaders.size);
        model.loaders.size = 1;
        // With size forced to 1 and no real entry behind it, onCleared throws ClassCastException
        // and leaves size at 1.
        assertThrows(ClassCastException.class, model::onCleared);
        assertTrue(model.loaders.size == 1);
    }
}
