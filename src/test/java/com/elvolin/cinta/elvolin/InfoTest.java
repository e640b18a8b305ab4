/*
 * Robolectric test that checks that Info's three labels share the activity's typeface and that
 * each label plays its own sample once per touch at volume 0.5. It also checks that the back key
 * finishes the activity.
 */
package com.elvolin.cinta.elvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void labelsUseFontAndPlayTheirSoundOncePerTouch() {
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        assertNotNull(info.tf);
        ShadowSoundPool pool = shadowOf(info.soundPool);
        int[] ids = {R.id.id_txt_clake, R.id.id_txt_tonik, R.id.id_txt_bass};
        int[] samples = {R.raw.clake_2, R.raw.tonik_2, R.raw.bass_2};
        for (int i = 0; i < ids.length; i++) {
            TextView label = info.findViewById(ids[i]);
            // assertSame requires the very Typeface object held in tf, not just an equal one.
            assertSame(info.tf, label.getTypeface());
            label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // One playback after DOWN and UP shows that only one of the two actions plays the
            // sound.
            assertEquals(1, pool.getResourcePlaybacks(samples[i]).size());
            assertEquals(0.5f, pool.getResourcePlaybacks(samples[i]).get(0).leftVolume, 0);
        }
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
