/*
 * Shows three drum labels in a custom font and a banner ad, and plays a short sample when each
 * label is pressed. onCreate sets up the views and registers the touch listeners through run(). It
 * then builds a SoundPool and loads three samples, whose IDs go into static fields. The listeners
 * read soundPool and those IDs only when a touch arrives, which is after onCreate has finished, so
 * registering them before the pool exists still works. The pool is released when the activity
 * leaves by a back press or is destroyed.
 */
package com.elvolin.cinta.elvolin;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Info extends AppCompatActivity implements Runnable {
    SoundPool soundPool;
    String nova_font;
    Typeface tf;
    TextView clake, tonik, bass;
    /**
     * These static fields are shared by every instance, and each onCreate overwrites the IDs with
     * ones from its own pool.
     */
    static AudioManager audioManager;
    static int clake_1s, tonik_1s, bass_1s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        nova_font = "Font/african.ttf";
        // The path is relative to the assets folder, and a missing file makes createFromAsset
        // throw, so onCreate fails.
        tf = Typeface.createFromAsset(getAssets(), nova_font);
        clake = (TextView) findViewById(R.id.id_txt_clake);
        clake.setTypeface(tf);

        tonik = (TextView) findViewById(R.id.id_txt_tonik);
        tonik.setTypeface(tf);

        bass = (TextView) findViewById(R.id.id_txt_bass);
        bass.setTypeface(tf);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner is requested with a default AdRequest and loads asynchronously, without
        // blocking the rest of setup.
        mAdView.loadAd(adRequest);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // registers the touch listeners that play the drum sounds
        run();

        soundpool_inici();
        soundpool_djembe_2();
    }

    private void soundpool_inici() {
        // API 21 and up configure the pool through AudioAttributes, while older devices use the
        // legacy constructor on the music stream with quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(32)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        }

    }

    final void soundpool_djembe_2() {
        // load decodes asynchronously and returns a sample ID at once, so a tap before decoding
        // finishes plays nothing.
        clake_1s = soundPool.load(this, R.raw.clake_2, 1);
        tonik_1s = soundPool.load(this, R.raw.tonik_2, 1);
        bass_1s = soundPool.load(this, R.raw.bass_2, 1);
    }

    @Override
    public void onBackPressed() {
        // The pool is released here, so it cannot play again until onCreate builds a new one.
        soundPool.release();
        finish();
        System.gc();
        Runtime.getRuntime().gc();
        super.onBackPressed();
    }

    /** Rotation or any other end of this instance releases its pool too. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    public void run() {

        tonik.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float leftVolume = 0.5f;
                float rightVolume = 0.5f;
                // Only ACTION_DOWN plays, at half volume on each side, priority 1, no loop and
                // normal rate; any other action falls through to the return.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        soundPool.play(tonik_1s, leftVolume, rightVolume, 1, 0, 1f);
                }
                // Returning true consumes the gesture, so this view keeps receiving the rest of
                // its events.
                return true;
            }
        });
        bass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float leftVolume = 0.5f;
                float rightVolume = 0.5f;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        soundPool.play(bass_1s, leftVolume, rightVolume, 1, 0, 1f);
                }
                return true;
            }
        });
        clake.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float leftVolume = 0.5f;
                float rightVolume = 0.5f;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        soundPool.play(clake_1s, leftVolume, rightVolume, 1, 0, 1f);
                }
                return true;
            }
        });

    }
}
