/*
 * Starts the app the way a launcher tap would and saves what its first screen shows. The package
 * manager's launch intent names the activity class, Robolectric builds it with that intent, and
 * the test waits for at least one window to attach. It then prints each window's texts and draws
 * every window into one bitmap, largest first, so smaller windows such as dialogs land on top,
 * each centred on the largest. The bitmap is written as a PNG under target/screenshots.
 */
package cn.drarenia.buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The README's start command (mvn -B test -Dtest=LaunchApp): starts the stand-in server, launches the manifest's
 * MAIN/LAUNCHER activity, prints the texts on screen and saves a screenshot to target/screenshots/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    /**
     * Needs NATIVE graphics mode (set on the class) so that drawing the views into the bitmap
     * produces real pixels.
     */
    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by the name in the intent's component, so no screen is
        // hard-coded. setup() takes it through create, start and resume before any window is
        // looked up.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup();
        // Windows can attach after setup returns, so the test waits here instead of reading the
        // window list at once.
        waitUntil("the first screen", () -> !WindowManagerGlobal.getInstance().getWindowViews().isEmpty());
        // A copy is taken because the list is sorted in place on the next line.
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // The activity's full-screen window first, then the windows above it (dialogs).
        windows.sort(Comparator.comparingInt((View w) -> w.getWidth() * w.getHeight()).reversed());
        View screen = windows.get(0);
        // The canvas gets the largest window's size, and each window is then drawn inside it.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View window : windows) {
            System.out.println("On screen: " + texts(window));
            // save and restore keep one window's translation from adding up with the next one's.
            canvas.save();
            // Each window is centred on the largest one. For example, a 1080x1920 screen and a
            // 900x600 dialog give a shift of (90, 660), and the largest window itself gets (0, 0).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screenshots/launch.png");
        // Creates the folder if it is missing; the path is relative to the working directory the
        // tests run in.
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
