/*
 * Runs a djembe pad screen: six image pads play short SoundPool samples at the volume set by a
 * slider, and two side drawers change the sample set and images or start one of four looping
 * backing tracks. onCreate wires every view and listener, then builds the pool, loads sound set 3,
 * requests the banner ad, hooks the slider and registers the pads, in that order, because loading
 * and playing both need the pool. A backing loop plays through its own static AudioTrack, and
 * while it plays a pulsing stop icon is shown, the right drawer is locked and the salir toggle is
 * checked so back is refused. Stopping the loop reverses all of that. onStart shows a consent
 * dialog until its button has been pressed once, and onDestroy releases the pool and any backing
 * tracks.
 */
package com.elvolin.cinta.elvolin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class Djembe extends AppCompatActivity implements Runnable {
    /**
     * Used as a flag, not only as a control: it is checked while a backing loop plays and
     * unchecked by the stop icons, and onBackPressed reads it to decide whether leaving is
     * allowed.
     */
    ToggleButton salir;
    SeekBar vol_djembe_sk;
    TextView vol_djembe;
    ImageView clake_1, clake_2, tonik_1, tonik_2, bass_1, bass_2, fletxa_esquerra, fletxa_dreta, stop_kuku,
    stop_soli, stop_toro, stop_goles, fondo, parche;
    ListView lv_esquerra, lv_dreta;
    DrawerLayout drawerLayout;
    Animation animation_stop;

    /**
     * Each field is null until its loop is first started, and is replaced by a new track on every
     * start. The stop icons and onDestroy release it.
     */
    AudioTrack audioTrack_kuku, audioTrack_soli, audioTrack_toro, audioTrack_goles;
    InputStream inputStream_kuku, inputStream_soli, inputStream_toro, inputStream_goles;

    /**
     * Static, so shared by every instance of the activity. Each buffersize is the fixed byte count
     * read from the raw resource, and each length is the count the single read actually returned.
     */
    static int buffersize_kuku, length_audio_kuku, buffersize_soli, length_audio_soli, buffersize_toro, length_audio_toro,
            buffersize_goles, length_audio_goles;

    AudioManager audioManager;

    SoundPool soundPool;

    /**
     * Shared between the slider listener, which writes it, and the pad listeners, which read it on
     * every hit, so a slider change applies from the next hit. It stays at 0.5 until the slider
     * first reports a value.
     */
    float volumen_dj = 0.5f;
    /**
     * Names ending in s hold sample IDs returned by SoundPool.load, and names ending in st hold
     * stream IDs returned by play. They are static, so they outlive any single instance of the
     * activity.
     */
    static int clake_1s, clake_1st, clake_2s, clake_2st, tonik_1s, tonik_1st, tonik_2s, tonik_2st, bass_1s, bass_1st, bass_2s,
            bass_2st;
    /** Stream ID of the silent looping stream, so that it can be stopped before another starts. */
    int silent_st;

    /**
     * Texts for the first-run dialog in onStart. messageClickable must occur inside message,
     * because its position there sets where the link span goes.
     */
    String message, messageClickable, button_sms;


    @Override
    protected void onPause() {
        super.onPause();
        // The throwaway WebView exists only to reach pauseTimers, which acts on the timers of
        // every WebView in the process, not just this one.
        WebView view = new WebView(this);
        view.pauseTimers();
        // Volume 0 with loop -1 starts a silent, endlessly looping stream of the first clap
        // sample. The previous one is stopped first, so only one such stream runs.
        soundPool.stop(silent_st);
        silent_st = soundPool.play(clake_1s, 0, 0, 1, -1, 1);
    }
    @Override
    protected void onResume() {
        // This mirrors onPause. resumeTimers is also process-wide, and the silent looping stream is
        // started anew.
        super.onResume();
        WebView view = new WebView(this);
        view.resumeTimers();
        soundPool.stop(silent_st);
        silent_st = soundPool.play(clake_1s, 0, 0, 1, -1, 1);
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The listeners registered below only read drawerLayout and the lists when they fire, so
        // the order in which those fields are assigned within this method does not matter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djembe);

        message = "On this site device identifiers are used to personalize content and ads , in order to provide social media features and to analyze traffic . We also share these identifiers and other information on your device with our social media partners , advertising and web analytics . Google policy";
        messageClickable = "Google policy";
        button_sms = "I understand";


        fondo = (ImageView) findViewById(R.id.id_fondo);
        parche = (ImageView) findViewById(R.id.id_parche);
        salir = (ToggleButton) findViewById(R.id.id_salir);
        stop_goles = (ImageView) findViewById(R.id.id_stop_goles);
        stop_goles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stop icon undoes what its drawer entry set up: it pauses and releases the
                // loop (the next play makes a new track), hides itself, unlocks the right drawer,
                // shows the arrow again and unchecks salir so the back key works.
                audioTrack_goles.pause();
                audioTrack_goles.release();
                stop_goles.setVisibility(ImageView.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, lv_dreta);
                stop_goles.clearAnimation();
                fletxa_dreta.setVisibility(ImageView.VISIBLE);
                salir.setChecked(false);
            }
        });
        stop_kuku = (ImageView) findViewById(R.id.id_stop_kuku);
        stop_kuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioTrack_kuku.pause();
                audioTrack_kuku.release();
                stop_kuku.setVisibility(ImageView.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,lv_dreta);
                stop_kuku.clearAnimation();
                fletxa_dreta.setVisibility(ImageView.VISIBLE);
                salir.setChecked(false);
            }
        });
        stop_soli = (ImageView) findViewById(R.id.id_stop_soli);
        stop_soli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioTrack_soli.pause();
                audioTrack_soli.release();
                stop_soli.setVisibility(ImageView.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, lv_dreta);
                stop_soli.clearAnimation();
                fletxa_dreta.setVisibility(ImageView.VISIBLE);
                salir.setChecked(false);
            }
        });
        stop_toro = (ImageView) findViewById(R.id.id_stop_toro);
        stop_toro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioTrack_toro.pause();
                audioTrack_toro.release();
                stop_toro.setVisibility(ImageView.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, lv_dreta);
                stop_toro.clearAnimation();
                fletxa_dreta.setVisibility(ImageView.VISIBLE);
                salir.setChecked(false);
            }
        });

        // One animation object is shared by all four stop icons. Only one icon is visible at a
        // time, because the right drawer is locked while a loop plays.
        animation_stop = AnimationUtils.loadAnimation(Djembe.this,R.anim.fadein);


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        vol_djembe = (TextView) findViewById(R.id.id_vol_txt);
        vol_djembe_sk = (SeekBar) findViewById(R.id.id_vol_dj);
        clake_1 = (ImageView) findViewById(R.id.id_clake_1);
        clake_2 = (ImageView) findViewById(R.id.id_clake_2);
        tonik_1 = (ImageView) findViewById(R.id.id_tonik_1);
        tonik_2 = (ImageView) findViewById(R.id.id_tonik_2);
        bass_1 = (ImageView) findViewById(R.id.id_bass_1);
        bass_2 = (ImageView) findViewById(R.id.id_bass_2);

        fletxa_dreta = (ImageView) findViewById(R.id.id_fletxa_dreta);
        // drawerLayout and lv_dreta are assigned further down. The listener reads them only when
        // clicked, after onCreate has finished.
        fletxa_dreta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(lv_dreta);
            }
        });

        fletxa_esquerra = (ImageView) findViewById(R.id.id_fletxa_esquerra);
        fletxa_esquerra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(lv_esquerra);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.id_pantalla);
        lv_esquerra = (ListView) findViewById(R.id.id_listView_esquerra);


        // The switch below picks actions by list position, so the order of this array must stay in
        // step with its cases, for example position 4, Sound 3, loads set 3.
        final String[] st_esquerra = new String[]{"Djembe 1", "Djembe 2", "Sound 1", "Sound 2", "Sound 3", "Fondo 1", "Fondo 2"};
        ArrayAdapter<String> adp_esquerra = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.llista_desplegable, st_esquerra);
        lv_esquerra.setAdapter(adp_esquerra);
        lv_esquerra.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The image entries leave the drawer open so the user can compare choices. The
                // sound entries close it once the new set has been queued for loading.
                switch (position){
                    case 0:
                        // Decoding the drawable again on each tap gives a new bitmap each time and
                        // replaces the one shown.
                        parche.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.djembe_1_parche));
                        break;
                    case 1:
                        parche.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.djembe_2_parche));
                        break;
                    case 2:
                        soundpool_djembe_1();
                        drawerLayout.closeDrawer(lv_esquerra);
                        break;
                    case 3:
                        soundpool_djembe_2();
                        drawerLayout.closeDrawer(lv_esquerra);
                        break;
                    case 4:
                        soundpool_djembe_3();
                        drawerLayout.closeDrawer(lv_esquerra);
                        break;
                    case 5:
                        fondo.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.fondo_djembe_1));
                        break;
                    case 6:
                        fondo.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.fondo_djembe_2));
                        break;
                }
            }
        });

        lv_dreta = (ListView) findViewById(R.id.id_listView_dreta);
        // As on the left, item order is bound to the case numbers below: positions 0 to 3 start
        // the four loops, 4 opens Info and 5 opens an external page.
        final String[] st_dreta = new String[]{"KUKU","SOLI", "TORO", "GOLES", "Info", "Facebook"};
        ArrayAdapter<String> adp_dreta = new ArrayAdapter<String>(this.getApplicationContext(),R.layout.llista_desplegable,st_dreta);
        lv_dreta.setAdapter(adp_dreta);
        lv_dreta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        // The loop starts first, and the UI then switches to its playing state.
                        // Locking the drawer closed and hiding the arrow leave no way to start a
                        // second loop until the stop icon is tapped.
                        play_kuku();
                        drawerLayout.closeDrawer(lv_dreta);
                        stop_kuku.setVisibility(ImageView.VISIBLE);
                        stop_kuku.startAnimation(animation_stop);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lv_dreta);
                        fletxa_dreta.setVisibility(ImageView.INVISIBLE);
                        salir.setChecked(true);
                        break;
                    case 1:
                        play_soli();
                        drawerLayout.closeDrawer(lv_dreta);
                        stop_soli.setVisibility(ImageView.VISIBLE);
                        stop_soli.startAnimation(animation_stop);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lv_dreta);
                        fletxa_dreta.setVisibility(ImageView.INVISIBLE);
                        salir.setChecked(true);
                        break;
                    case 2:
                        play_toro();
                        drawerLayout.closeDrawer(lv_dreta);
                        stop_toro.setVisibility(ImageView.VISIBLE);
                        stop_toro.startAnimation(animation_stop);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lv_dreta);
                        fletxa_dreta.setVisibility(ImageView.INVISIBLE);
                        salir.setChecked(true);
                        break;
                    case 3:
                        play_goles();
                        drawerLayout.closeDrawer(lv_dreta);
                        stop_goles.setVisibility(ImageView.VISIBLE);
                        stop_goles.startAnimation(animation_stop);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lv_dreta);
                        fletxa_dreta.setVisibility(ImageView.INVISIBLE);
                        salir.setChecked(true);
                        break;
                    case 4:
                        // Info and the external page neither lock the drawer nor touch salir, so
                        // back keeps working afterwards.
                        Intent intent_info = new Intent(getApplicationContext(),Info.class);
                        startActivity(intent_info);
                        drawerLayout.closeDrawer(lv_dreta);
                        break;
                    case 5:
                        Intent intent_fb = new Intent(Intent.ACTION_VIEW);
                        intent_fb.setData(Uri.parse("http://www.facebook.com/examplepage"));
                        startActivity(intent_fb);
                        drawerLayout.closeDrawer(lv_dreta);
                        break;
                }
            }
        });

        // The pool must exist before any sample loads or plays. Set 3 is the default, matching the
        // Sound 3 entry in the left drawer.
        soundpool_inici();
        soundpool_djembe_3();

        // Called directly rather than on a new thread, so the ad request is built and issued on
        // the UI thread during onCreate.
        run();

        // Only registers the slider listener. volumen_dj keeps its default until the user moves
        // the slider.
        volum_dj();

        // Needs the pool and the sample IDs from the calls above, because it starts the silent
        // stream on clake_1s straight away.
        audio_pads();

        // Raise the priority of every thread currently running in this group
        Thread[] tarray = new Thread[20];
        // enumerate copies at most as many active threads of the current group as the array holds,
        // 20 here, and leaves the remaining slots null, hence the null check.
        Thread.enumerate(tarray);
        for (byte i = 0; i < 20;i++){
            if (tarray[i] != null){
                tarray[i].setPriority(Thread.MAX_PRIORITY);
            }
        }
    }
    private void soundpool_inici(){
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on. Older devices use the
        // deprecated constructor on the music stream instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();

            // Up to 32 streams can sound at once. That covers fast repeated hits on the six pads
            // plus the silent looping stream.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(32)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }else{
            soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        }
    }
    /** Unloads the six samples of the current set from the pool. */
    private void unload_samples(){
        // Runs before each set loads, so the pool holds only one set of six samples at a time.
        for (int sample : new int[]{clake_1s, tonik_1s, bass_1s, clake_2s, tonik_2s, bass_2s}) {
            soundPool.unload(sample);
        }
    }
    /**
     * Each sound set unloads the previous set's six samples and loads its own into the same pool.
     * Loading is asynchronous: a play on an ID that has not finished loading produces no sound.
     */
    public void soundpool_djembe_1(){
        unload_samples();
        // Each load returns a new sample ID, which overwrites the static field that the pad
        // listeners read. Pads pick up the new set without being registered again.
        clake_1s = soundPool.load(this,R.raw.clake_1, 1);
        tonik_1s = soundPool.load(this,R.raw.tonik_1, 1);
        bass_1s = soundPool.load(this,R.raw.bass_1, 1);
        clake_2s = soundPool.load(this, R.raw.clake_1_2, 1);
        tonik_2s = soundPool.load(this, R.raw.tonik_1_2, 1);
        bass_2s = soundPool.load(this, R.raw.bass_1_2, 1);
    }
    public void soundpool_djembe_2(){
        unload_samples();
        clake_1s = soundPool.load(this,R.raw.clake_2,1);
        tonik_1s = soundPool.load(this,R.raw.tonik_2, 1);
        bass_1s = soundPool.load(this,R.raw.bass_2, 1);
        clake_2s = soundPool.load(this,R.raw.clake_2_2, 1);
        tonik_2s = soundPool.load(this,R.raw.tonik_2_2, 1);
        bass_2s = soundPool.load(this,R.raw.bass_2_2, 1);
    }
    public void soundpool_djembe_3(){
        unload_samples();
        clake_1s = soundPool.load(this,R.raw.clake_3,1);
        tonik_1s = soundPool.load(this,R.raw.tonik_3, 1);
        bass_1s = soundPool.load(this,R.raw.bass_3, 1);
        clake_2s = soundPool.load(this,R.raw.clake_3_2, 1);
        tonik_2s = soundPool.load(this,R.raw.tonik_3_2, 1);
        bass_2s = soundPool.load(this,R.raw.bass_3_2, 1);
    }
    public void volum_dj(){
        vol_djembe_sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps slider steps 0 to 10 to gains of progress / 10, for example step 7 gives
                // 0.7f. Any value outside 0 to 10 matches no branch and leaves the volume
                // unchanged.
                if (progress == 0){
                    volumen_dj = 0.0f;
                }
                if (progress == 1){
                    volumen_dj = 0.1f;
                }
                if (progress == 2){
                    volumen_dj = 0.2f;
                }
                if (progress == 3){
                    volumen_dj = 0.3f;
                }
                if (progress == 4){
                    volumen_dj = 0.4f;
                }
                if (progress == 5){
                    volumen_dj = 0.5f;
                }
                if (progress == 6){
                    volumen_dj = 0.6f;
                }
                if (progress == 7){
                    volumen_dj = 0.7f;
                }
                if (progress == 8){
                    volumen_dj = 0.8f;
                }
                if (progress == 9){
                    volumen_dj = 0.9f;
                }
                if (progress == 10){
                    volumen_dj = 1.0f;
                }

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    public void play_kuku(){
        try{
            // All four play methods follow the same pattern and differ only in resource, buffer
            // size and loop start.
            inputStream_kuku = getResources().openRawResource(R.raw.kuku_ogg_ogg);
            buffersize_kuku = 806912;
            byte[] bytes_kuku = new byte[buffersize_kuku];
            // One read call fills the buffer, and length_audio_kuku records how many bytes it
            // really delivered. Only those bytes are written to the track.
            length_audio_kuku = inputStream_kuku.read(bytes_kuku, 0, buffersize_kuku);
            inputStream_kuku.close();
            // The track is 44.1 kHz, mono, 16-bit, in static mode, with a buffer as large as the
            // byte array, so the whole clip sits in the track before play starts.
            audioTrack_kuku = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffersize_kuku, AudioTrack.MODE_STATIC);
            audioTrack_kuku.write(bytes_kuku, 0, length_audio_kuku);
            // Loop points are counted in frames, and a mono 16-bit frame is 2 bytes. For example
            // 806912 bytes / 2 = 403456 frames, about 9.1 s at 44100 Hz. A loop count of -1
            // repeats until the track is paused or released.
            audioTrack_kuku.setLoopPoints(264, bytes_kuku.length / 2, -1);
            audioTrack_kuku.play();

        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }
    public void play_soli(){
        try{
            inputStream_soli = getResources().openRawResource(R.raw.soli_ogg_ogg);
            buffersize_soli = 551936;
            byte[] bytes_soli = new byte[buffersize_soli];
            length_audio_soli = inputStream_soli.read(bytes_soli, 0, buffersize_soli);
            inputStream_soli.close();
            audioTrack_soli = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffersize_soli, AudioTrack.MODE_STATIC);
            audioTrack_soli.write(bytes_soli, 0, length_audio_soli);
            // Same scheme with a smaller buffer: 551936 / 2 = 275968 frames, about 6.3 s per pass.
            audioTrack_soli.setLoopPoints(44, bytes_soli.length / 2, -1);
            audioTrack_soli.play();

        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }
    public void play_goles(){
        try{
            inputStream_goles = getResources().openRawResource(R.raw.goles);
            buffersize_goles = 720896;
            byte[] bytes_goles = new byte[buffersize_goles];
            length_audio_goles = inputStream_goles.read(bytes_goles, 0, buffersize_goles);
            inputStream_goles.close();
            audioTrack_goles = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffersize_goles, AudioTrack.MODE_STATIC);
            audioTrack_goles.write(bytes_goles, 0, length_audio_goles);
            audioTrack_goles.setLoopPoints(44, bytes_goles.length / 2, -1);
            audioTrack_goles.play();
        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }
    public void play_toro(){
        try {
            inputStream_toro = getResources().openRawResource(R.raw.toro);
            buffersize_toro = 805888;
            byte[] bytes_toro = new byte[buffersize_toro];
            length_audio_toro = inputStream_toro.read(bytes_toro, 0, buffersize_toro);
            inputStream_toro.close();
            audioTrack_toro = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffersize_toro, AudioTrack.MODE_STATIC);
            audioTrack_toro.write(bytes_toro, 0, length_audio_toro);
            audioTrack_toro.setLoopPoints(44, bytes_toro.length / 2, -1);
            audioTrack_toro.play();


        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {

        // While a loop plays, back only shows a toast, so the user has to tap the stop icon before
        // leaving.
        if(salir.isChecked()){
            Toast toast = Toast.makeText(getApplicationContext(),"STOP MUSIC FOR SKIP",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0,0);
            toast.show();
        }else{
            // super.onBackPressed already ends the activity, and the explicit finish after it
            // repeats that. The two gc calls only ask the VM to collect.
            super.onBackPressed();
            // After release the pool cannot play or load, so nothing may touch soundPool once this
            // branch has run; releasing it again in onDestroy does nothing.
            soundPool.release();
            finish();
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    /** Any end of this instance, rotation included, releases the pool and every backing track. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        for (AudioTrack audioTrack : new AudioTrack[]{audioTrack_kuku, audioTrack_soli, audioTrack_toro, audioTrack_goles}) {
            if (audioTrack != null) {
                audioTrack.release();
            }
        }
    }

    @Override
    public void run() {
        // The AdView comes from the layout, and a default AdRequest is built and sent for it here.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void audio_pads(){
        // The stream ID is stored so that onPause and onResume can stop this stream before
        // starting a new one, keeping a single silent loop alive.
        silent_st = soundPool.play(clake_1s, 0, 0, 1, -1, 1);
        // The worker thread only registers the six touch listeners and then ends. The touches
        // themselves are dispatched to those listeners by the view system.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clake_1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN plays a sample, so each finger press gives exactly one
                        // hit, and moves or lifts make no sound. Returning true consumes the whole
                        // gesture on the pad.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The arguments are the same gain for left and right, priority 1,
                                // loop 0 (play once) and rate 1 (normal speed). The sample ID is
                                // read at touch time, so it always follows the current set.
                                clake_1st = soundPool.play(clake_1s, volumen_dj, volumen_dj, 1, 0, 1);
                                break;
                        }
                        return true;
                    }
                });
                clake_2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                clake_2st = soundPool.play(clake_2s, volumen_dj, volumen_dj, 1, 0, 1);
                                break;
                        }
                        return true;
                    }
                });
                tonik_1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                tonik_1st = soundPool.play(tonik_1s, volumen_dj, volumen_dj, 1,0,1);
                                break;
                        }
                        return true;
                    }
                });
                tonik_2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                tonik_2st = soundPool.play(tonik_2s,volumen_dj,volumen_dj,1,0,1);
                                break;
                        }
                        return true;
                    }
                });
                bass_1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                bass_1st = soundPool.play(bass_1s,volumen_dj,volumen_dj,1,0,1);
                                break;
                        }
                        return true;
                    }
                });
                bass_2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                bass_2st = soundPool.play(bass_2s,volumen_dj,volumen_dj,1,0,1);
                                break;
                        }
                        return true;
                    }
                });
            }
        }).start();
    }
    @Override
    public void onStart() {
        super.onStart();

        // The flag defaults to true when it has never been stored, so the dialog appears on a
        // fresh install and after app data is cleared.
        final SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
        boolean isFirstRun = settings.getBoolean("isFirstRun", true);
        if (isFirstRun) {

            SpannableString messageSpannable = new SpannableString(message);
            // Tapping the span opens the policy page in a browser through an ACTION_VIEW intent.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/policies/privacy/"));
                    startActivity(browserIntent);
                }
            };

            // The span runs from the first occurrence of messageClickable to its end, so editing
            // either string must keep the clickable phrase inside message.
            messageSpannable.setSpan(clickableSpan, message.indexOf(messageClickable), message.indexOf(messageClickable) + messageClickable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The message TextView can only be found after show(), because the dialog's views are
            // created then. That is why show() comes before findViewById.
            TextView messageTextView = (TextView) new AlertDialog.Builder(Djembe.this)
                    .setTitle("Cookies")
                    .setMessage(messageSpannable)
                    .setNeutralButton(button_sms, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is cleared only by this button. Closing the dialog any
                            // other way leaves it set, and the dialog appears again on the next
                            // onStart.
                            settings.edit().putBoolean("isFirstRun", false).apply();
                        }
                    })
                    .show().findViewById(android.R.id.message);


            // Without a movement method, the TextView does not pass taps to the ClickableSpan, and
            // the link would do nothing.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
