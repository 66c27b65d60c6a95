package ar.com.rr.games.mb.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.games.mb.model.Monkey;
import ar.com.rr.games.mb.model.TimeBar;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private ActivityController<MbGameActivity> controller;
    private MbGameActivity activity;
    private Host.CanvasHolder surface;

    @Before
    public void startGame() {
        Host.install(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MbGameActivity.class).setup();
        activity = controller.get();
        surface = Host.createSurface(activity);
    }

    @After
    public void endGame() {
        activity.finish();
    }

    @Test
    public void opensOnLevelOne() {
        assertTrue(Host.waitFor(() -> surface.screenshot() != null, 3000));
        Host.play(300);
        Bitmap screen = surface.screenshot();
        assertEquals(480, screen.getWidth());
        Monkey monkey = GameObjectManager.getInstance().getUsedObjects(Monkey.class).get(0);
        TimeBar bar = GameObjectManager.getInstance().getUsedObjects(TimeBar.class).get(0);
        assertNotNull(bar);
        try { java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/shot.png"); screen.compress(Bitmap.CompressFormat.PNG, 100, o); o.close(); } catch (Exception e) { throw new RuntimeException(e); }
        System.out.println("monkey " + monkey.posX + "," + monkey.posY + " screen " + screen.getWidth() + "x" + screen.getHeight());
    }
}
