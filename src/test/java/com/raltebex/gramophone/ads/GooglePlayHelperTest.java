/*
 * Robolectric tests that drive the update dialog through the shared configuration from CheckUtils.
 * Each test sets the flags and promotion text, builds MainActivity (whose onCreate shows the
 * dialog), then presses buttons or back and checks which intent was started or whether the
 * activity is finishing. The configuration lives for the whole process, so the After method clears
 * it.
 */
package com.raltebex.gramophone.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.raltebex.gramophone.ui.activities.MainActivity;
import com.raltebex.gramophone.xxtea.CheckUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update dialog from MainActivity and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayHelperTest {

    /**
     * Without this reset the shared flags would carry over into the next test, and
     * privacyPolicyOpensThePolicyPage would start with a dialog showing.
     */
    @After
    public void reset() {
        CheckUtils.getDefaultMusicUpdate().setShowUpdate(false);
        CheckUtils.getDefaultMusicUpdate().setForcedUpdate(false);
    }

    private AlertDialog updateDialog(MainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * The configuration must be set before the activity is built, because MainActivity checks it
     * only once, in onCreate.
     */
    private MainActivity startWithUpdate(boolean forced) {
        MusicUpdate update = CheckUtils.getDefaultMusicUpdate();
        update.setShowUpdate(true);
        update.setForcedUpdate(forced);
        update.setPromotionTitle("New version");
        update.setPromotionMsg("Please update");
        // This id becomes the id parameter of the store URL checked below.
        update.setPromotionID("com.example.promoted");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void updateDialogOpensThePromotedAppAndCanBeDismissed() {
        MainActivity activity = startWithUpdate(false);
        AlertDialog dialog = updateDialog(activity);
        // The positive button is expected to open the store page for the promotion id. Idling runs
        // the click's posted work before the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promoted",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity = startWithUpdate(false);
        dialog = updateDialog(activity);
        // On a second activity, non-forced, back closes the dialog and leaves the activity
        // running.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndCancelFinishes() {
        MainActivity activity = startWithUpdate(true);
        AlertDialog dialog = updateDialog(activity);
        // Forced, back leaves the dialog open, and the negative button ends it by finishing the
        // activity.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        // Built without setting any update flags, so no update dialog shows during this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GooglePlayHelper.goToPrivacyPolicy(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/policy/", intent.getDataString());
    }
}
