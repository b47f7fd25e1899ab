/*
 * Checks that every TimetableException subtype, posted on the event bus inside a
 * LoadingErrorEvent, makes the running timetable activity show an error dialog with that type's
 * own message. The errors and messages arrays are parallel, so entry i of one pairs with entry i
 * of the other. Each round idles the main looper so the bus delivery and the dialog run. It then
 * reads and dismisses the dialog, so the next round sees only its own.
 */
package de.cybevo.hwr.timetabel.exceptions;

import android.app.Application;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.LoadingErrorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

  @Test
  public void errorDialogShowsTheMessageOfEachErrorType() {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<TimetableActivity> controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    // Order matters: messages must stay index-aligned with this array, so a type added here needs
    // its string at the same index there.
    TimetableException[] errors = {new ConnectionException(), new ConnectionTimeoutException(),
        new ConnectionAuthentificationException(), new IPoolFormatException(), new StorageException(),
        new UnknownTimetableException()};
    int[] messages = {R.string.dialog_error_message, R.string.dialog_error_message_timeout,
        R.string.dialog_error_message_auth, R.string.dialog_error_message_ipool,
        R.string.dialog_error_message_storage, R.string.dialog_error_message_unknown};
    for (int i = 0; i < errors.length; i++) {
      BusProvider.getInstance().post(new LoadingErrorEvent(errors[i]));
      shadowOf(getMainLooper()).idle();
      assertEquals(app.getString(messages[i]), TestSupport.shownErrorAndDismiss(controller.get()));
    }
    controller.pause().stop().destroy();
  }
}
