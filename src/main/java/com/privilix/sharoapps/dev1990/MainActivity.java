/*
 * Streams a fixed playlist of remote tracks through one shared MediaPlayer and drives a list,
 * previous/next/play buttons, a seek bar, two time labels, a banner ad and an interstitial ad.
 * Each way of choosing a track sets counter, resets the player, sets the track's URL and prepares
 * it asynchronously; a prepared listener then starts playback, sets the seek-bar maximum and shows
 * the duration. A background thread polls the play position into currentPosition every 500 ms. A
 * self-restarting one-second CountDownTimer copies that value into the current-time label. The up
 * flag lets that thread be started only once, and onDestroy stops the thread and timer and
 * releases the player.
 */
package com.privilix.sharoapps.dev1990;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * Three parallel arrays share one index: songs_urls gives the stream, songs_name the list row text
 * and music the title label. Each holds 33 entries, so counter must stay in 0..32 for all three.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Filled in onCreate from songs_name; it must be at least as long as songs_urls or the copy
     * loop there throws ArrayIndexOutOfBoundsException.
     */
    public String[] music = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * Each entry is passed unchanged to setDataSource, and its position fixes which list row,
     * title and wraparound step refer to it.
     */
    final String[] songs_urls = {
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(3).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/05.%20Enu%20Naam%20Che%20Raees.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(2).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/07.%20Ghammar%20Ghammar.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Tere%20Naina.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Gerua%20-%20Dilwale.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Dilwale.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(4).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Janam%20Janam%20%E2%80%93%20Dilwale.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Yeh%20Ladka%20Hai%20Allah.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/06.%20Saanson%20Ke.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Title%20Music.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Tukur%20Tukur%20-%20Dilwale.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(9).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Daayre%20-%20Dilwale.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/ilove%20india.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Dance%20Pe%20Chance-vbr-V5.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Meri%20Mehbooba.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Kal%20Ho%20Naa%20Ho.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Kumar%20Sanu.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Break%20Free-vbr-V5.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(6).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/03.%20Udi%20Udi%20Jaye.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/05.Chammak%20Challo-vbr-V5.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Jabra%20FAN%20Anthem%20Song.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(7).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Jahan%20Piya%20Wahan.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Kabhi%20Alvida%20Naa%20Kehna.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/02.%20Zaalima.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/07.jaana%20sanam.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/track%20(8).mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Dom%20Dom%20Tchak.mp3",
            "http://aranimp3.com/mp3-down2.php?file=music/mp3/%D9%85%D9%86%D9%88%D8%B9%D8%A7%D8%AA/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D8%B4%D8%A7%D8%B1%D9%88%D8%AE%D8%A7%D9%86/Dil%20Ye%20Dil%20Deewana.mp3"

    };

    /**
     * Given straight to the list adapter, so row i shows the same text as music[i]; leading spaces
     * in entries are displayed as they are.
     */
    final String[] songs_name = {"track", " Enu Naam Che Raees", "track", " Ghammar Ghammar", "Tere Naina",
            "Gerua ", "Dilwale", "track", "Janam Janam Dilwale", "Yeh Ladka Hai Allah", "Saanson Ke", "Title Music",
            "Tukur Tukur - Dilwale", "track", " Daayre - Dilwale", " ilove india", "Dance Pe Chance", "Meri Mehbooba",
            "Kal Ho Naa Ho", "Kumar Sanu", "Break Free", "track", "Udi Udi Jaye", "Chammak Challo",
            "Jabra FAN Anthem Song", "track", "Jahan Piya Wahan", "Kabhi Alvida Naa Kehna", "Zaalima", " jaana sanam",
            "track", " Dom Dom Tchak", " Dil Ye Dil Deewana"};

    private TextView txt_song_title;

    /**
     * Index of the current track, set by a row tap, stepped with wraparound by next and previous,
     * and read by play to pick the source.
     */
    private int counter = 0;
    /**
     * Stays 1 until the seek-bar thread has been started, then becomes 2; calling start twice on
     * one Thread throws IllegalThreadStateException, so both start sites check this flag first.
     */
    private int up = 1;
    Thread updateSeekBar;
    private TextView name;
    /**
     * Play position in milliseconds, written by the polling thread and read on the main thread by
     * the timer tick and the seek-bar release.
     */
    public int currentPosition;
    /**
     * Length in milliseconds of the most recently prepared track; play shows it again on every
     * press.
     */
    private int total;
    CountDownTimer timer;
    InterstitialAd mInterstitialAd;

    AudioManager audioManager;

    SeekBar sb;
    /**
     * Static, so the class holds a single player reference: each onCreate replaces it and
     * onDestroy releases it.
     */
    private static MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);


        // The player starts in the Idle state; each track handler resets it back to Idle before
        // setting a new source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        final ImageButton btn_prev = findViewById(R.id.imageButton_prev);
        final ImageButton btn_next = findViewById(R.id.imageButton_next);
        final ImageButton btn_play = findViewById(R.id.imageButton_play);
        name = findViewById(R.id.name);


        final TextView textViewDuration = findViewById(R.id.textViewDuration);
        final TextView textViewCurrentTime = findViewById(R.id.textViewCurrentTime);


        // The banner is requested once, when the screen is created.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
        // The first interstitial load starts before the listener is attached; once set, the
        // listener loads a fresh ad each time one is closed.
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });


        sb = findViewById(R.id.seekBar);

        // Polls the player every 500 ms and moves the seek bar. It also refreshes currentPosition,
        // which the timer label reads. It keeps polling across tracks until onDestroy interrupts it.
        updateSeekBar = new Thread() {
            @Override
            public void run() {
                currentPosition = 0;

                while (true) {
                    try {
                        sleep(500);
                        currentPosition = mediaPlayer.getCurrentPosition();
                        sb.setProgress(currentPosition);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };

        final ListView lv = findViewById(R.id.lv);

        for (int i = 0; i < songs_urls.length; i++) {
            // Replacing the whole URL with the name returns just the name, so music[i] becomes
            // songs_name[i]; for example, music[3] ends up equal to songs_name[3].
            MainActivity.this.music[i] = songs_urls[i].replace(songs_urls[i], songs_name[i]);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.text_style, R.id.tx, songs_name);

        lv.setAdapter(adapter);

        // The real maximum is set again in each prepared listener, from the duration of the track
        // just prepared.
        sb.setMax(mediaPlayer.getDuration());

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeks as soon as the thumb is touched, to the progress the bar holds at that
                // moment.
                mediaPlayer.seekTo(seekBar.getProgress());

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());
                // currentPosition is the last value polled by the thread, so the label can lag the
                // new seek point by up to 500 ms until the next poll and timer tick.
                textViewCurrentTime.setText(milliSecondsToTimer(currentPosition));

            }
        });

        // A tapped row and play both start their track here, once it is prepared.
        final MediaPlayer.OnPreparedListener playWhenPrepared = new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mp) {

                mp.start();
                sb.setMax(mp.getDuration());

                total = mp.getDuration();
                textViewDuration.setText(milliSecondsToTimer(total));
                // Only the first prepared track through this listener starts the thread; later
                // tracks reuse it, because its loop reads whatever the player is currently
                // playing.
                if (up == 1) {

                    updateSeekBar.start();
                    up = 2;
                }

            }
        };

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // Saving the tapped index lets next, previous and play carry on from this row.
                counter = position;

                // setDataSource is accepted only in the Idle state, so the previous track is
                // cleared first.
                mediaPlayer.reset();

                try {
                    name.setText(music[position]);
                    mediaPlayer.setDataSource(songs_urls[position]);
                    // Returns at once; playback begins later in playWhenPrepared.
                    mediaPlayer.prepareAsync();
                    // The icon switches to pause before the stream has actually started.
                    btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);


                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                // Registered after prepareAsync; the player was created on the main thread, so its
                // prepared callback arrives through the main looper after this handler returns.
                mediaPlayer.setOnPreparedListener(playWhenPrepared);

                // An interstitial is shown after any track change when one is loaded, and the next
                // one is requested right away.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }

            }

        });

        btn_next.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                // Steps forward with wraparound: from counter 31 it moves to 32, and from 32 the
                // else branch goes back to 0.
                if (counter < songs_urls.length - 1) {
                    counter = counter + 1;

                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(songs_urls[counter]);
                        mediaPlayer.prepareAsync();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }

                    // Unlike playWhenPrepared, this listener does not touch up or the seek-bar
                    // thread; it only sets the bar maximum, the duration label and starts
                    // playback.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(final MediaPlayer mp) {

                            sb.setMax(mp.getDuration());

                            total = mp.getDuration();
                            textViewDuration.setText(milliSecondsToTimer(total));
                            mp.start();
                        }
                    });

                } else {

                    counter = 0;
                    try {
                        // Any exception from reset is ignored, and the code goes on to set the
                        // first track's source.
                        mediaPlayer.reset();
                    } catch (Exception e) {
                    }
                    try {
                        mediaPlayer.setDataSource(songs_urls[counter]);
                        mediaPlayer.prepareAsync();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(final MediaPlayer mp) {

                            sb.setMax(mp.getDuration());

                            total = mp.getDuration();
                            textViewDuration.setText(milliSecondsToTimer(total));
                            mp.start();
                        }
                    });

                }
                // Both branches have updated counter by now, so the title follows the new index.
                name.setText(music[counter]);


                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }

            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {

                // Steps back with wraparound: from 1 it moves to 0, and from 0 the else branch
                // jumps to 32.
                if (counter > 0) {
                    counter = counter - 1;

                    try {
                        // Here the title is set before the player is reset, unlike next, which
                        // sets it after loading.
                        name.setText(music[counter]);
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(songs_urls[counter]);
                        mediaPlayer.prepareAsync();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(final MediaPlayer mp) {

                            sb.setMax(mp.getDuration());

                            total = mp.getDuration();
                            textViewDuration.setText(milliSecondsToTimer(total));
                            mp.start();

                        }
                    });

                } else {

                    // songs_urls.length - 1 is 32, the last valid index in all three arrays.
                    counter = songs_urls.length - 1;
                    name.setText(music[counter]);
                    try {
                        mediaPlayer.reset();
                    } catch (Exception e) {
                    }

                    try {
                        mediaPlayer.setDataSource(songs_urls[counter]);
                        mediaPlayer.prepareAsync();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(final MediaPlayer mp) {

                            sb.setMax(mp.getDuration());

                            total = mp.getDuration();
                            textViewDuration.setText(milliSecondsToTimer(total));
                            mp.start();

                        }
                    });

                }
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }

            }

        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // total is the current track's length, set when it was prepared.
                textViewDuration.setText(milliSecondsToTimer(total));
                // Pausing keeps the source and position, so the next press takes the resume path
                // below.
                if (mediaPlayer.isPlaying()) {
                    btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
                    mediaPlayer.pause();
                } else {
                    btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);
                    try {

                        // setDataSource works only in the Idle state; on a paused player it throws
                        // IllegalStateException, which is printed, and the loaded source is kept.
                        mediaPlayer.setDataSource(songs_urls[counter]);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A new source starts once prepared; a paused player can't be prepared again
                    // and resumes at once.
                    mediaPlayer.setOnPreparedListener(playWhenPrepared);
                    // The duration is read, and the seek-bar thread started, only once the player
                    // is prepared.
                    try {
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        // Reached when the player is paused; it resumes from its position and
                        // resets the bar maximum from its current duration.
                        mediaPlayer.start();

                        sb.setMax(mediaPlayer.getDuration());
                        if (up == 1) {

                            updateSeekBar.start();
                            up = 2;
                        }
                    }
                }
                // The title is refreshed from counter on every press, whether it paused or
                // resumed.
                name.setText(music[counter]);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }

            }

        });


        // Restarts itself every second to refresh the current-time label
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Shows the value the polling thread last stored, so the label moves in steps as
                // each poll lands.
                textViewCurrentTime.setText(milliSecondsToTimer(currentPosition));
            }

            @Override
            public void onFinish() {
                // The loop continues until cancel is called in onBackPressed or onDestroy.
                timer.start();
            }
        };

        timer.start();

    }


    // Formats milliseconds as [h:]m:ss
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Worked example: 3,725,000 ms gives hours 1; the remainder 125,000 gives minutes 2 and
        // seconds 5, so the result is "1:2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        // The hour part and its colon appear only from one hour up; 65,000 ms gives "1:05".
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Only seconds are padded to two digits; minutes are not, which is why the example above
        // reads 1:2:05.
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        // Division truncates toward zero, so any input from -999 to 999 ms, negatives included,
        // gives "0:00".
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }


    /**
     * The class declares View.OnClickListener, so this method has to exist; every button uses its
     * own anonymous listener instead.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() //THIS STARTS WHEN THE APP IS CLOSED
    {
        // Calls start on the shared player and cancels the label timer before the default back
        // handling runs.
        MainActivity.mediaPlayer.start();
        timer.cancel();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Whichever way the screen goes, its timer and seek-bar thread stop and its player is freed.
        timer.cancel();
        // Interrupting the thread makes its sleep throw InterruptedException, and run returns; on
        // a thread that was never started it has no effect.
        updateSeekBar.interrupt();
        // The interrupt is requested before the player is released, so the polling loop exits at
        // its next sleep instead of polling again.
        mediaPlayer.release();
        super.onDestroy();
    }


    /**
     * Builds a request that names a test device and loads it into the shared interstitial; it is
     * called at setup, after every show and whenever an ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH") //this is the hash string from test device logcat
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


}
