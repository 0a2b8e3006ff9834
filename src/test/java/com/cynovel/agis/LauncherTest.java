/*
 * Resolves the launcher activity from the package manager rather than naming it, and builds it
 * with the launch intent. It then checks that the username, password and login fields are shown.
 * The same test walks the decor view tree to print every visible text and renders the root view
 * into a PNG file. StubServer is started once for the class before the test runs.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app as a launcher does: the stand-in server, the manifest's launcher activity under
 * MyApplicaiton. Prints what the first screen shows and saves it as target/start.png (the README's
 * start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void launcherShowsLoginForm() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        // This returns null when the manifest declares no launcher activity, which is why the
        // assertNotNull comes before the component is read.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // asSubclass throws ClassCastException when the named class is not an Activity, so a wrong
        // launcher fails here.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity.findViewById(R.id.txt_username).isShown());
        assertTrue(activity.findViewById(R.id.txt_password).isShown());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());

        View root = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        System.out.println("First screen (" + launcher.getSimpleName() + "):" + shown);
        // setup() has already measured and laid out the views, so the decor view has a non-zero
        // size. createBitmap would throw on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory. If the target directory is
        // missing, the stream constructor throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A depth-first walk in child order. Returning on a hidden view skips its whole subtree. An
     * empty TextView adds its hint instead of its text, so blank input fields still list their
     * placeholder. A view with neither text nor hint is left out.
     */
    private static void collectTexts(View view, StringBuilder shown) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (value != null && value.length() > 0) {
                shown.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(value);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), shown);
            }
        }
    }
}
