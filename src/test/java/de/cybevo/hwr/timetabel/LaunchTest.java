/*
 * Checks the app's first launch and its resource table in Robolectric. The first test resolves the
 * launcher intent and starts TimetableActivity with it. With no course stored, it expects the
 * action bar, the eight drawer entries in order and the no-subjects message. The second test walks
 * every nested class of R except styleable. It checks that each int constant and the packaged
 * resources agree both ways, by name and by id.
 */
package de.cybevo.hwr.timetabel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ListView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.viewadapters.DrawerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void launcherOpensTimetableWithDrawerAndNoCourseMessage() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertEquals(TimetableActivity.class.getName(), launch.getComponent().getClassName());

    Activity app = Robolectric.buildActivity(TimetableActivity.class, launch).setup().get();
    shadowOf(getMainLooper()).idle();

    assertTrue(app.getActionBar().isShowing());
    ListView drawer = (ListView) app.findViewById(R.id.left_drawer_list);
    List<String> titles = new ArrayList<String>();
    for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
      // Titles are compared as resolved strings, so the expected list depends on the default
      // resources.
      titles.add(app.getString(((DrawerAdapter.DrawerMenuItem) drawer.getAdapter().getItem(i)).titleId));
    }
    assertEquals(Arrays.asList("Stundenplan", "Fächer", "Woche", "Tag", "Modulauswahl",
        "Einstellungen", "Pro", "Über"), titles);
    assertEquals(app.getString(R.string.text_no_subjects),
        ((TextView) app.findViewById(R.id.empty_text)).getText().toString());
  }

  @Test
  public void packagedResourceIdsEqualRJava() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    int checked = 0;
    for (Class<?> type : R.class.getClasses()) {
      // styleable holds attribute index arrays and offsets rather than resource ids, so it is
      // skipped.
      if (type.getSimpleName().equals("styleable")) {
        continue;
      }
      for (Field field : type.getFields()) {
        if (field.getType() != int.class) {
          continue;
        }
        int id = field.getInt(null);
        // 0 means no packaged resource has that name and type; only fields that are found are
        // counted.
        int packaged = res.getIdentifier(field.getName(), type.getSimpleName(), pkg);
        if (packaged != 0) {
          assertEquals(type.getSimpleName() + "/" + field.getName(), id, packaged);
          checked++;
        }
        try {
          // Entry names may contain dots, which R field names write as underscores, hence the
          // replace.
          assertEquals(type.getSimpleName() + "/" + Integer.toHexString(id), field.getName(),
              res.getResourceEntryName(id).replace('.', '_'));
        } catch (Resources.NotFoundException e) {
          // R.java names more resources than the app ships.
        }
      }
    }
    // Fails a run in which every lookup returned 0 and so nothing was really compared.
    assertTrue(checked > 100);
  }
}
