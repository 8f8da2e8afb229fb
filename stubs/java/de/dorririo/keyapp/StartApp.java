package de.dorririo.keyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import de.dorririo.keyapp.standin.PlayBillingStandIn;
import de.dorririo.keyapp.standin.StandInLock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * THE START (not a test: its name does not end in Test, so CI's test run leaves it out).
 * Run alone in its own JVM: {@code mvn -q test -Dtest=StartApp}.
 *
 * Launches the manifest's launcher activity under Robolectric, with Bluetooth on, one stand-in lock in
 * range and the Play billing stand-in bound, and follows the screens the app opens by itself. For each
 * screen (and each dialog shown on it) it writes a PNG of the window under target/start/ and prints
 * the texts that are visible. Activities are built from the intents the app starts, the way Android
 * does; the runner adds nothing of the app's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File outDir = new File("target/start");
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        outDir.mkdirs();
        // Bluetooth on and one stand-in lock in range
        StandInLock.install("30:42:25:AB:CD:EF");
        // the Play billing stand-in, bound when a billing screen asks for it
        PlayBillingStandIn.install(app);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> seen = new ArrayList<>();
        while (intent != null && intent.getComponent() != null && seen.size() < 10) {
            String name = intent.getComponent().getClassName();
            seen.add(name);
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            settle();
            show(name.substring(name.lastIndexOf('.') + 1), activity.getWindow());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    show("dialog on " + type.getSimpleName(), dialog.getWindow());
                }
            }
            intent = nextScreen(app);
        }
        System.out.println("== screens: " + seen);
    }

    /** The next activity of this app that the app has started, or null. */
    private static Intent nextScreen(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
            System.out.println("   (started outside the app: " + next + ")");
        }
        return null;
    }

    /** Lets posted work run: the main looper, and background threads that post back to it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String title, Window window) throws Exception {
        View root = window.getDecorView();
        shot++;
        File png = new File(outDir, String.format("%02d-%s.png", shot, title.replace(' ', '_')));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("== screen " + shot + ": " + title + " -> " + png.getPath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.toString().trim().isEmpty()) {
                text = ((TextView) view).getHint(); // an empty field shows its hint
            }
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
