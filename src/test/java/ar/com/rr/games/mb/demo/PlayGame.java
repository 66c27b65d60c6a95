package ar.com.rr.games.mb.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as a player would, with Robolectric as the phone: starts the launcher that the
 * manifest names, presses start, plays a few seconds with one tilt and one tap, and writes
 * screenshots of the main menu and of the game under target/play. Not a test: the README's start
 * command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.install(context);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcherClass, launch).setup().get();
        Host.idle();
        File dir = new File("target/play");
        dir.mkdirs();
        View decor = menu.getWindow().getDecorView();
        Bitmap menuShot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(menuShot));
        write(menuShot, new File(dir, "main-menu.png"));

        menu.findViewById(R.id.gameStartButton).performClick();
        Intent start = shadowOf(menu).getNextStartedActivity();
        MbGameActivity game = Robolectric.buildActivity(MbGameActivity.class, start).setup().get();
        Host.CanvasHolder surface = Host.createSurface(game);
        Host.play(1500);
        Host.tilt(game, -4f);
        Host.play(500);
        Host.tap(game.gameView, 240, 400);
        Host.play(4000);
        write(surface.screenshot(), new File(dir, "game.png"));
        System.out.println("score shown: " + Host.shown("scoreArray") + ", level shown: " + Host.shown("levelArray"));
        game.finish();
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
