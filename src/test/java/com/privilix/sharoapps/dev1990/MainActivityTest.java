/*
 * Tests MainActivity by launching it under Robolectric and driving its list, buttons and seek bar,
 * then checking the player, the labels and the ad calls. launch() hooks every MediaPlayer the
 * activity creates into the player field and gives each URL a distinct duration, so assertLoaded
 * can tell tracks apart by seek-bar max and length text. The helpers run the paused main looper
 * after each action so posted work finishes before any assertion. The seek-bar thread runs outside
 * that looper, so checks on what it writes wait for it in real time through awaitSampled.
 */
package com.privilix.sharoapps.dev1990;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Launches MainActivity in Robolectric and drives its views. The streams can't be reached, so each
 * URL gets its media info (a duration) from Robolectric's ShadowMediaPlayer, as the host's part.
 * Each test ends its screen's seek-bar thread, so no thread polls a later test's player.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can destroy the activity through its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Reassigned by the create listener for each new player, so it always refers to the one made
     * last.
     */
    private MediaPlayer player;

    /** Track i lasts (i + 1) minutes and 5 seconds, so every track has its own length. */
    private static int duration(int track) {
        // Track 0 lasts 65,000 ms ("1:05"); track 32, the last row, lasts 33 × 60,000 + 5,000 =
        // 1,985,000 ms.
        return (track + 1) * 60_000 + 5_000;
    }

    @Before
    public void launch() {
        // A new player, with no source yet, has a length of 0.
        ShadowMediaPlayer.addMediaInfo(null, new MediaInfo(0, 0));
        // Pointing each new player at the null source gives it the zero-length media info above
        // before the activity sets a real URL.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            player = created;
            shadow.doSetDataSource(null);
        });
        // setup() takes the activity through create, start and resume; songs_urls can only be read
        // from the activity it builds.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (int i = 0; i < activity.songs_urls.length; i++) {
            // Keyed by the same URL strings the activity loads, so loading track i reports
            // duration(i).
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.songs_urls[i]), new MediaInfo(duration(i), 0));
        }
    }

    @After
    public void endSeekBarThread() {
        activity.updateSeekBar.interrupt();
    }

    private void idle() {
        // Runs the tasks now due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advance(int millis) {
        // The shadow player's position follows this clock, so advancing 4,000 ms moves a playing
        // track 4 s forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tap(int row) {
        // Goes through the list's item-click listener with the given row position.
        shadowOf((ListView) activity.findViewById(R.id.lv)).performItemClick(row);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        // Yields the resource id the button's background drawable was loaded from, for comparison
        // with android.R.drawable ids.
        return shadowOf(activity.findViewById(R.id.imageButton_play).getBackground()).getCreatedFromResId();
    }

    /** Waits, in real time, for the seek-bar thread to sample the player's position. */
    private void awaitSampled() throws InterruptedException {
        // Read once: the looper clock stands still while waiting, so the player's position does
        // not change.
        int position = player.getCurrentPosition();
        // Up to 60 polls of 50 ms, about 3 s; both values are checked because the thread may write
        // one before the other.
        for (int i = 0; i < 60 && (activity.sb.getProgress() != position || activity.currentPosition != position); i++) {
            Thread.sleep(50);
        }
        assertEquals(position, activity.sb.getProgress());
        assertEquals(position, activity.currentPosition);
    }

    /** The track that is loaded, playing once prepared, with its title, seek-bar max and length. */
    private void assertLoaded(int track) {
        assertEquals(activity.songs_name[track], text(R.id.name));
        // Identifies the track by its source, apart from the title shown.
        assertEquals(DataSource.toDataSource(activity.songs_urls[track]), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(duration(track), activity.sb.getMax());
        assertEquals(activity.milliSecondsToTimer(duration(track)), text(R.id.textViewDuration));
    }

    @Test
    public void launchListsTheTracksAndLoadsAds() {
        ListView lv = activity.findViewById(R.id.lv);
        // Rows 0 to 32; the wrap tests rely on 32 being the last.
        assertEquals(33, lv.getAdapter().getCount());
        TextView row = lv.getAdapter().getView(32, null, lv).findViewById(R.id.tx);
        assertEquals(" Dil Ye Dil Deewana", row.getText().toString());
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertEquals("0:00", text(R.id.textViewCurrentTime));
    }

    @Test
    public void tappingARowPlaysThatTrack() {
        tap(4);
        assertLoaded(4);
        assertEquals(android.R.drawable.ic_media_pause, playIcon());
        assertTrue(activity.updateSeekBar.isAlive());

        tap(9);
        assertLoaded(9);
    }

    @Test
    public void nextPlaysTheFollowingTrackAndWrapsToTheFirst() {
        // With no row tapped, next loads track 1, so the current index starts at 0.
        click(R.id.imageButton_next);
        assertLoaded(1);

        tap(32);
        click(R.id.imageButton_next);
        assertLoaded(0);
    }

    @Test
    public void previousPlaysTheTrackBeforeAndWrapsToTheLast() {
        tap(5);
        click(R.id.imageButton_prev);
        assertLoaded(4);

        // Previous from row 0 wraps to the last row, 32.
        tap(0);
        click(R.id.imageButton_prev);
        assertLoaded(32);
    }

    @Test
    public void playPausesAndResumesTheCurrentTrack() {
        // As on a device, a player asked for its length while it prepares goes into its error
        // state, and a paused one can't take a source or be prepared again.
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        // With no row tapped, play loads track 0.
        click(R.id.imageButton_play);
        assertLoaded(0);
        assertEquals(android.R.drawable.ic_media_pause, playIcon());
        assertTrue(activity.updateSeekBar.isAlive());

        advance(4_000);
        click(R.id.imageButton_play);
        int paused = player.getCurrentPosition();
        assertFalse(player.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, playIcon());
        assertEquals(activity.milliSecondsToTimer(duration(0)), text(R.id.textViewDuration));

        // The clock moves 4 s while paused, yet the resumed position must stay within 100 ms of
        // where it stopped.
        advance(4_000);
        click(R.id.imageButton_play);
        assertTrue(player.isPlaying());
        assertEquals(paused, player.getCurrentPosition(), 100);

        // The seek-bar thread polls the player unguarded while a track change resets it, so
        // those checks stop here.
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.SILENT);
        tap(3);
        // Pausing track 3 must keep its own length, 4:05, in the duration label.
        click(R.id.imageButton_play);
        assertEquals(activity.milliSecondsToTimer(duration(3)), text(R.id.textViewDuration));
    }

    @Test
    public void seekingMovesThePlayerAndReleasingShowsThePosition() throws InterruptedException {
        tap(2);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.sb).getOnSeekBarChangeListener();
        // 90,000 ms lies inside track 2's 185,000 ms; the player should seek to this progress when
        // tracking starts.
        activity.sb.setProgress(90_000);
        listener.onStartTrackingTouch(activity.sb);
        idle();
        assertEquals(90_000, player.getCurrentPosition(), 100);

        awaitSampled();
        listener.onStopTrackingTouch(activity.sb);
        // 90,000 ms is 1 minute 30 seconds.
        assertEquals("1:30", text(R.id.textViewCurrentTime));
    }

    @Test
    public void progressFollowsPlaybackAfterATrackHasEnded() throws InterruptedException {
        tap(0);
        // Moves past track 0's 65,000 ms end so the track completes before another is chosen.
        advance(duration(0) + 1_000);
        awaitSampled();
        tap(1);
        advance(7_000);
        // Pauses track 1 at 7,000 ms.
        click(R.id.imageButton_play);

        awaitSampled();
        // The extra second lets the timer copy the sampled position into the label, giving "0:07".
        advance(1_000);
        assertEquals("0:07", text(R.id.textViewCurrentTime));
    }

    @Test
    public void trackChangesAndPlayShowAnInterstitialAndRequestTheNext() {
        // The activity reads this field, so it calls the spy, whose calls can be counted while
        // behaving as the real object.
        activity.mInterstitialAd = spy(activity.mInterstitialAd);
        click(R.id.imageButton_next);
        // One request when the shown ad closes, one after showing it.
        verify(activity.mInterstitialAd).show();
        verify(activity.mInterstitialAd, times(2)).loadAd(any(AdRequest.class));

        // Play adds one show and two loads, bringing totals to 2 and 4.
        click(R.id.imageButton_play);
        verify(activity.mInterstitialAd, times(2)).show();
        verify(activity.mInterstitialAd, times(4)).loadAd(any(AdRequest.class));
    }

    @Test
    public void backPlaysOnStopsTheTimerAndCloses() throws InterruptedException {
        tap(0);
        click(R.id.imageButton_play);
        activity.onBackPressed();
        assertTrue(player.isPlaying());
        assertTrue(activity.isFinishing());

        // Three seconds of playback are sampled, yet the label stays at "0:00" because the timer
        // stopped on back.
        advance(3_000);
        awaitSampled();
        advance(1_000);
        assertEquals("0:00", text(R.id.textViewCurrentTime));
    }

    @Test
    public void destroyingTheScreenReleasesThePlayerAndStopsTheTimer() {
        tap(0);
        String shown = text(R.id.textViewCurrentTime);
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A timer still running would show "0:05"; the unchanged label proves it stopped.
        activity.currentPosition = 5_000;
        advance(2_000);
        assertEquals(shown, text(R.id.textViewCurrentTime));
    }

    @Test
    public void milliSecondsToTimerPadsSecondsAndShowsHours() {
        assertEquals("1:05", activity.milliSecondsToTimer(65_000));
        assertEquals("12:34", activity.milliSecondsToTimer(754_000));
        // 3,725,000 ms is 1 h 2 min 5 s: minutes unpadded, seconds padded to two digits.
        assertEquals("1:2:05", activity.milliSecondsToTimer(3_725_000));
    }
}
