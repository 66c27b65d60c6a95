/*
 * Drives the main menu activity under Robolectric and checks where each of its four buttons leads:
 * the game screen, an options dialog, a help dialog and a quit confirmation. Every test starts
 * from a fresh menu built in startApp, and dialogs are reached through open, which clicks a button
 * and takes the latest dialog Robolectric recorded. Music and sound state sit in the MusicManager
 * and SoundManager singletons, so a toggle made in one dialog is seen by later checks and by a
 * second menu built in the same test.
 */
package ar.com.rr.games.mb.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ar.com.rr.game.hephaistos.sound.MusicManager;
import ar.com.rr.game.hephaistos.sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private MbMainActivity menu;

    @Before
    public void startApp() {
        // Host.install gets the application before the activity exists, so whatever it prepares is
        // in place when setup() runs the activity through create, start and resume.
        Host.install(RuntimeEnvironment.getApplication());
        menu = Robolectric.buildActivity(MbMainActivity.class).setup().get();
    }

    @Test
    public void startShowsMenuPlaysMusicAndLoadsSounds() throws Exception {
        // All four menu buttons must be visible, and each image must report an intrinsic width of
        // 200.
        for (int id : new int[] { R.id.gameStartButton, R.id.gameOptionsButton, R.id.gameHelpButton,
                R.id.gameEndButton }) {
            ImageButton button = menu.findViewById(id);
            assertTrue(button.isShown());
            assertEquals(200, button.getDrawable().getIntrinsicWidth());
        }
        assertTrue(music().isPlaying());
        // Playing through SoundManager and finding the resource in the shadow of the pool that
        // Host exposes shows the sound was loaded into that pool at start.
        SoundManager.getInstance().play(R.raw.stone_hits);
        assertTrue(shadowOf(Host.soundPool()).wasResourcePlayed(R.raw.stone_hits));
    }

    @Test
    public void startOpensTheGameScreen() {
        menu.findViewById(R.id.gameStartButton).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MbGameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void optionsToggleMusicAndSoundAndKeepTheChoice() throws Exception {
        AlertDialog options = open(R.id.gameOptionsButton);
        ImageButton music = options.findViewById(R.id.toggleMusic);
        ImageButton sound = options.findViewById(R.id.toggleSound);
        assertTrue(Host.toggleShows(music));
        assertTrue(Host.toggleShows(sound));
        Host.play(200); // the music plays on a while

        music.performClick();
        assertFalse(Host.toggleShows(music));
        assertFalse(music().isPlaying());
        music.performClick();
        assertTrue(Host.toggleShows(music));
        assertTrue(music().isPlaying());

        sound.performClick();
        assertFalse(Host.toggleShows(sound));
        // Earlier plays are cleared so that a play recorded before sound was switched off cannot
        // make the check below pass or fail.
        shadowOf(Host.soundPool()).clearPlayed();
        SoundManager.getInstance().play(R.raw.fruit_eaten);
        assertFalse(shadowOf(Host.soundPool()).wasResourcePlayed(R.raw.fruit_eaten));

        options.findViewById(R.id.backButton).performClick();
        assertFalse(options.isShowing());

        // The managers are set opposite to the dialog's last choices (music on, sound off), so the
        // asserts after building a second menu show it restores the stored choice instead of
        // keeping these in-memory values.
        MusicManager.getInstance().setPlaying(false);
        SoundManager.getInstance().setPlaying(true);
        Robolectric.buildActivity(MbMainActivity.class).setup();
        assertFalse(SoundManager.getInstance().isPlaying());
        assertTrue(MusicManager.getInstance().isPlaying());
        assertFalse(Host.toggleShows(open(R.id.gameOptionsButton).findViewById(R.id.toggleSound)));
    }

    @Test
    public void helpOpensAndItsBackButtonCloses() {
        AlertDialog help = open(R.id.gameHelpButton);
        help.findViewById(R.id.backBtn).performClick();
        assertFalse(help.isShowing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void quitAsksFirst() {
        AlertDialog quit = open(R.id.gameEndButton);
        quit.findViewById(R.id.noBtn).performClick();
        assertFalse(quit.isShowing());
        assertFalse(menu.isFinishing());

        // The first quit dialog closed after No, so a new one is opened before Yes is pressed.
        open(R.id.gameEndButton).findViewById(R.id.yesBtn).performClick();
        assertTrue(menu.isFinishing());
        assertFalse(music().isPlaying());
    }

    @Test
    public void searchAndCameraKeysDoNothing() {
        for (int key : new int[] { KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_CAMERA }) {
            // A true return from onKeyDown means the menu consumes the key, and the activity must
            // not finish.
            assertTrue(menu.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        AlertDialog help = open(R.id.gameHelpButton);
        // The help dialog must also consume Search and stay open.
        assertTrue(help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        assertTrue(help.isShowing());
        assertFalse(menu.isFinishing());
    }

    /**
     * Fails at once if the click did not leave a dialog showing, so callers get a dialog they can
     * use.
     */
    private AlertDialog open(int button) {
        menu.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Reaches the player for the menu music through load(R.raw.music), and the tests read
     * isPlaying from it.
     */
    private static MediaPlayer music() {
        return MusicManager.getInstance().load(R.raw.music).getMediaPlayer();
    }
}
