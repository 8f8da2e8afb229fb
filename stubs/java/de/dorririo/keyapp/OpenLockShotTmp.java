package de.dorririo.keyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import de.dorririo.keyapp.app.activity.OpenLockActivity_;
import de.dorririo.keyapp.standin.StandInLock;
import de.dorririo.keyapp.standin.PlayBillingStandIn;

import java.io.File;
import java.io.FileOutputStream;

/** TEMPORARY (openlock): a look at the open-lock screen; deleted after use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenLockShotTmp {
    @Test
    public void shot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("acceptedNum", 1).commit();
        StandInLock lock = StandInLock.install("30:42:25:AB:CD:EF");
        PlayBillingStandIn.install(app);
        unnamed.AppTrialCounter.computeSecret(app).addCount(3);
        OpenLockActivity_ a = Robolectric.buildActivity(OpenLockActivity_.class).setup().visible().get();
        StandInLock.runFor(3000);
        save(a.getWindow().getDecorView(), "open1");
        a.findViewById(R.id.openButton).performClick();
        StandInLock.runFor(6000);
        save(a.getWindow().getDecorView(), "open2");
    }

    static void save(View root, String name) throws Exception {
        new File("target/start").mkdirs();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/start/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
