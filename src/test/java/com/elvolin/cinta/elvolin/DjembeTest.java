/*
 * Robolectric tests that drive the Djembe activity the way a user would: the consent dialog, the
 * pads and volume slider, both drawers, the looping backings, the back key and the lifecycle. Each
 * test builds a new activity with start() or an ActivityController, then asserts on Robolectric
 * shadows of the sound pool, dialogs, toasts, started intents and bitmaps. The helpers fill gaps
 * in the test environment: awaitPads waits for pad listeners to be attached, and settle advances
 * drawer animations. Shared preferences persist across start() calls within one test, so the
 * consent tests depend on the order of their steps.
 */
package com.elvolin.cinta.elvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioTrack;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DjembeTest {

    /**
     * setup() takes the activity through create, start, resume and visible. Each call makes a new
     * instance that shares the application's shared preferences with the earlier ones.
     */
    private static Djembe start() {
        return Robolectric.buildActivity(Djembe.class).setup().get();
    }

    /** audio_pads sets the pads' listeners on a worker thread; bass_2 is the last one set. */
    private static void awaitPads(Djembe d) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, so it waits about 5 s at most. On timeout it returns
        // quietly, and the touch assertions that follow then fail.
        for (int i = 0; i < 500 && shadowOf(d.bass_2).getOnTouchListener() == null; i++) {
            Thread.sleep(10);
        }
    }

    private static void touch(View v, int action) {
        // Down and event times are 0, the point is (1, 1) and the meta state is 0. Dispatching to
        // the view itself reaches its touch listener directly.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static int shownResource(ImageView v) {
        // This works only when the view holds a BitmapDrawable; any other drawable makes the cast
        // throw. The shadow bitmap reports the resource id it was decoded from.
        return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** Runs the drawer's slide as frames would: Robolectric draws none. */
    private static void settle(Djembe d) {
        // Sixty 16 ms steps give about 960 ms of simulated time. computeScroll moves the drawer's
        // scroller each step so the drawer reaches its final open or closed state.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            d.drawerLayout.computeScroll();
        }
    }

    @Test
    public void consentDialogOnFirstStart() {
        Djembe d = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cookies", shadowOf(dialog).getTitle().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Google policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Clicking the only link must start a view intent for the policy page.
        links[0].onClick(message);
        Intent browser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.google.com/policies/privacy/", browser.getDataString());

        // The neutral button stores isFirstRun as false. Idling the looper runs any posted work
        // before the preference is read.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        // Resetting clears the recorded latest dialog, so a null result after the second start
        // proves that start showed none.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void consentDismissedOtherwiseShowsAgain() {
        start();
        // Cancelling skips the neutral button, so the flag stays unset and the next start asks
        // again.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowAlertDialog.reset();
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void padsPlayTheirSampleOncePerTouchAtSliderVolume() throws InterruptedException {
        Djembe d = start();
        awaitPads(d);
        ShadowSoundPool pool = shadowOf(d.soundPool);
        // Dropping the playbacks recorded during setup means each count below starts from zero.
        pool.clearPlayed();
        d.vol_djembe_sk.setProgress(7);
        View[] pads = {d.clake_1, d.clake_2, d.tonik_1, d.tonik_2, d.bass_1, d.bass_2};
        int[] samples = {R.raw.clake_3, R.raw.clake_3_2, R.raw.tonik_3, R.raw.tonik_3_2, R.raw.bass_3, R.raw.bass_3_2};
        for (int i = 0; i < pads.length; i++) {
            touch(pads[i], MotionEvent.ACTION_DOWN);
            touch(pads[i], MotionEvent.ACTION_MOVE);
            touch(pads[i], MotionEvent.ACTION_UP);
            // Only one playback after DOWN, MOVE and UP shows that just one of these actions plays
            // the sample.
            assertEquals(1, pool.getResourcePlaybacks(samples[i]).size());
            ShadowSoundPool.Playback hit = pool.getResourcePlaybacks(samples[i]).get(0);
            assertEquals(0.7f, hit.leftVolume, 0);
            assertEquals(0.7f, hit.rightVolume, 0);
            assertEquals(0, hit.loop);
        }
    }

    @Test
    public void sliderSetsVolumeForEachStep() {
        Djembe d = start();
        // Before the slider is touched, the volume starts at 0.5.
        assertEquals(0.5f, d.volumen_dj, 0);
        for (int progress = 0; progress <= 10; progress++) {
            d.vol_djembe_sk.setProgress(progress);
            // For example, progress 3 gives 0.3f. The 1e-6 tolerance absorbs float division error.
            assertEquals(progress / 10f, d.volumen_dj, 1e-6);
        }
    }

    @Test
    public void leftDrawerSwapsHeadSoundsAndBackground() throws InterruptedException {
        Djembe d = start();
        awaitPads(d);
        d.fletxa_esquerra.performClick();
        settle(d);
        assertTrue(d.drawerLayout.isDrawerOpen(d.lv_esquerra));

        // Positions 0 and 1 swap the head image, and positions 5 and 6 swap the background.
        // Positions 2 to 4 are tested below as sound sets.
        shadowOf(d.lv_esquerra).performItemClick(1);
        assertEquals(R.drawable.djembe_2_parche, shownResource(d.parche));
        shadowOf(d.lv_esquerra).performItemClick(0);
        assertEquals(R.drawable.djembe_1_parche, shownResource(d.parche));
        shadowOf(d.lv_esquerra).performItemClick(6);
        assertEquals(R.drawable.fondo_djembe_2, shownResource(d.fondo));
        shadowOf(d.lv_esquerra).performItemClick(5);
        assertEquals(R.drawable.fondo_djembe_1, shownResource(d.fondo));

        // Each row is a left-drawer position, the sample clake_1 then plays, and the sample bass_2
        // then plays. For example, position 3 maps clake_1 to clake_2 and bass_2 to bass_2_2.
        int[][] sets = {{2, R.raw.clake_1, R.raw.bass_1_2}, {3, R.raw.clake_2, R.raw.bass_2_2}, {4, R.raw.clake_3, R.raw.bass_3_2}};
        ShadowSoundPool pool = shadowOf(d.soundPool);
        for (int[] set : sets) {
            d.fletxa_esquerra.performClick();
            settle(d);
            shadowOf(d.lv_esquerra).performItemClick(set[0]);
            // Picking a sound set closes the drawer, and a second settle lets that close animation
            // finish before the check.
            settle(d);
            assertFalse(d.drawerLayout.isDrawerOpen(d.lv_esquerra));
            pool.clearPlayed();
            touch(d.clake_1, MotionEvent.ACTION_DOWN);
            touch(d.bass_2, MotionEvent.ACTION_DOWN);
            assertTrue(pool.wasResourcePlayed(set[1]));
            assertTrue(pool.wasResourcePlayed(set[2]));
        }
    }

    @Test
    public void backingsLoopUntilTheirStopIcon() {
        Djembe d = start();
        // The stop icons are indexed by right-drawer positions 0 to 3, matching the tracks array
        // below.
        ImageView[] stops = {d.stop_kuku, d.stop_soli, d.stop_toro, d.stop_goles};
        for (int position = 0; position < 4; position++) {
            d.fletxa_dreta.performClick();
            settle(d);
            assertTrue(d.drawerLayout.isDrawerOpen(d.lv_dreta));
            shadowOf(d.lv_dreta).performItemClick(position);
            settle(d);
            // The fields are read after the click, so the array holds the objects the pick has
            // just left in them.
            AudioTrack[] tracks = {d.audioTrack_kuku, d.audioTrack_soli, d.audioTrack_toro, d.audioTrack_goles};
            AudioTrack track = tracks[position];
            ImageView stop = stops[position];
            assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
            assertEquals(View.VISIBLE, stop.getVisibility());
            assertTrue(stop.getAnimation() != null);
            assertFalse(d.drawerLayout.isDrawerOpen(d.lv_dreta));
            // While a backing plays, the right drawer is locked closed, its arrow is hidden and
            // salir is checked.
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, d.drawerLayout.getDrawerLockMode(d.lv_dreta));
            assertEquals(View.INVISIBLE, d.fletxa_dreta.getVisibility());
            assertTrue(d.salir.isChecked());

            // With a backing playing, back only shows a centered toast and keeps the activity
            // open.
            d.onBackPressed();
            assertEquals("STOP MUSIC FOR SKIP", ShadowToast.getTextOfLatestToast());
            assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
            assertFalse(d.isFinishing());

            // The stop icon stops and releases the track, so its state is uninitialized. It also
            // undoes every change checked above, which lets the next pass open the drawer again.
            stop.performClick();
            assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
            assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
            assertEquals(View.INVISIBLE, stop.getVisibility());
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, d.drawerLayout.getDrawerLockMode(d.lv_dreta));
            assertEquals(View.VISIBLE, d.fletxa_dreta.getVisibility());
            assertFalse(d.salir.isChecked());
        }
    }

    @Test
    public void rightDrawerOpensInfoAndFacebook() {
        Djembe d = start();
        // performItemClick acts on the list itself, so the drawer does not need to be open.
        // Position 4 starts Info, and position 5 starts a view intent for a web page.
        shadowOf(d.lv_dreta).performItemClick(4);
        assertEquals(Info.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        shadowOf(d.lv_dreta).performItemClick(5);
        Intent fb = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("http://www.facebook.com/examplepage", fb.getDataString());
    }

    @Test
    public void backWithoutBackingLeavesAndReleasesPool() {
        Djembe d = start();
        d.onBackPressed();
        assertTrue(d.isFinishing());
        // PlayerBase.mState is AudioPlaybackConfiguration.PLAYER_STATE_RELEASED (0) once released.
        assertEquals(0, (int) ReflectionHelpers.getField(d.soundPool, "mState"));
    }

    @Test
    public void recreationReleasesPoolAndPlayingBacking() {
        ActivityController<Djembe> c = Robolectric.buildActivity(Djembe.class).setup();
        Djembe old = c.get();
        // Position 0 starts the kuku backing before the activity is recreated.
        shadowOf(old.lv_dreta).performItemClick(0);
        // Recreation destroys the old instance, which must release its pool and its playing track.
        // c.get() then returns the new instance.
        c.recreate();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, old.audioTrack_kuku.getState());
        assertEquals(0, (int) ReflectionHelpers.getField(old.soundPool, "mState"));
        // No loop survives, so the new screen lets the drawer move and back leave.
        Djembe d = c.get();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, d.drawerLayout.getDrawerLockMode(d.lv_dreta));
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepSilentStreamGoing() {
        ActivityController<Djembe> c = Robolectric.buildActivity(Djembe.class).setup();
        ShadowSoundPool pool = shadowOf(c.get().soundPool);
        pool.clearPlayed();
        // A pause followed by a resume should record exactly two plays of clake_3, both at volume
        // 0 with loop -1, which means an endless loop.
        c.pause().resume();
        assertEquals(2, pool.getResourcePlaybacks(R.raw.clake_3).size());
        for (ShadowSoundPool.Playback silent : pool.getResourcePlaybacks(R.raw.clake_3)) {
            assertEquals(0f, silent.leftVolume, 0);
            assertEquals(-1, silent.loop);
        }
    }
}
