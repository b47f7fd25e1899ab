/*
 * Runs the app once in Robolectric to show its start screen rather than to check anything. It
 * starts SiteServer and takes the launcher activity that the manifest names. It sets that activity
 * up and drains the main looper, then draws the window's decor view into PNG files before and
 * after opening the left drawer. Finally it prints every visible non-empty text in view-tree
 * order. The server is stopped in finally, even when launching or drawing fails.
 */
package de.cybevo.hwr.timetabel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test (its name keeps plain `mvn test` from running it):
 * starts the site stand-in on 127.0.0.1, launches the app in Robolectric as Android does (its
 * Application from the manifest, then the launcher activity), prints what the screen shows and
 * writes target/start.png and target/start-drawer.png (left drawer open).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

  @Test
  public void start() throws Exception {
    // The port comes from the system property site.port, or 8089 when that is unset. The printed
    // line gives the proxy settings to enter in the app.
    SiteServer site = new SiteServer(Integer.getInteger("site.port", 8089));
    System.out.println("Site stand-in on 127.0.0.1:" + site.getPort()
        + " (Einstellungen > Verbindung: Proxy an, 127.0.0.1, " + site.getPort() + ")");
    try {
      Application app = RuntimeEnvironment.getApplication();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      @SuppressWarnings("unchecked")
      Class<? extends Activity> launcher =
          (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
      Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
      shadowOf(getMainLooper()).idle();

      View decor = activity.getWindow().getDecorView();
      save(decor, "start.png");
      ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
      // idleFor advances the looper clock by one second, which runs the drawer's delayed steps
      // before the second picture is taken.
      shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
      save(decor, "start-drawer.png");
      System.out.println("Screen of " + launcher.getSimpleName() + ":");
      print(decor, "  ");
    } finally {
      site.stop();
    }
  }

  private static void print(View view, String indent) {
    // A view that is not VISIBLE is skipped together with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent);
      }
    }
  }

  private static void save(View decor, String name) throws Exception {
    // The decor must already be laid out; a zero width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so target must exist; an existing file is
    // overwritten.
    File file = new File("target", name);
    FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("Saved " + file.getAbsolutePath());
  }
}
