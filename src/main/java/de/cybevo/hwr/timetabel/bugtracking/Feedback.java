/*
 * Asks the user for a feedback type and then opens a mail chooser. The chosen list index maps to
 * FEEDBACK_TYPE by ordinal. The message gets the type label in its subject, and its body holds
 * device, app, Android and course details. A logcat dump, written to a file in external storage,
 * is attached as a stream. The chooser is started with FLAG_ACTIVITY_NEW_TASK.
 */
package de.cybevo.hwr.timetabel.bugtracking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import de.cybevo.hwr.timetabel.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class Feedback {

  private static final String TAG = Feedback.class.getSimpleName();

  public static void send(final Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The order must match the enum declaration, because onClick turns the clicked index into the
    // type through values()[which].
    final String[] items = {
        FEEDBACK_TYPE.PROPOSALS.toString(),
        FEEDBACK_TYPE.BUGS.toString(),
        FEEDBACK_TYPE.QUESTIONS.toString(),
    };
    builder.setTitle(R.string.feedback_dialog_title)
        .setItems(items,
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                FEEDBACK_TYPE type = FEEDBACK_TYPE.values()[which];
                Feedback.sendFeedback(type, context);
                dialog.dismiss();
              }
            })
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
              }
            });
    builder.create().show();
  }

  private static void sendFeedback(FEEDBACK_TYPE type, Context context) {
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.setType("text/plain");
    emailIntent.putExtra(Intent.EXTRA_EMAIL,
        new String[]{"feedback@mail.example"});
    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
        String.format("[%s] HWR Berlin Stundenplanapp", type.getName()));

    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    // The version stays "-" if the package lookup throws NameNotFoundException.
    String appVersion = "-";
    String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
    try {
      appVersion = pm.getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e1) {
    }

    File file = saveLogFile();
    // The Uri is built from the file path even if the write failed.
    Uri uri = Uri.fromFile(file);

    String myBodyText = "=========================="
        + "\nGerät: "
        + Build.MODEL
        + "\nHersteller: "
        + Build.MANUFACTURER
        + "\nBuild-Version: "
        + appVersion
        + "\nAndroid-Version: "
        + androidVersion
        + "\nFachkombination: " + getCourseSelection(context)
        + "\n==========================\n\nNachricht: ";

    emailIntent.putExtra(Intent.EXTRA_TEXT, myBodyText);
    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
    // Starting an activity from a context that is not an Activity needs a new task.
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(Intent.createChooser(emailIntent, "e-Mail senden ..."));
  }

  private static File saveLogFile() {
    return writeStringAsFile(getLogCat(), "log.txt");
  }

  /**
   * Writes to the root of external storage and overwrites any file of that name (append is false).
   * An IOException is swallowed, and the File is returned either way.
   */
  public static File writeStringAsFile(String fileContents, String fileName) {
    File file = new File(Environment.getExternalStorageDirectory(), fileName);
    try (FileWriter out = new FileWriter(file, false)) {
      out.write(fileContents);
    } catch (IOException e) {
    }
    return file;
  }

  private static String getLogCat() {
    StringBuilder builder = new StringBuilder();
    Process process = null;
    try {
      // With -d, logcat dumps the current buffer and exits, so readLine reaches end of stream. The
      // finally block destroys the process even when reading throws.
      process = Runtime.getRuntime().exec("logcat -d");
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
          process.getInputStream()));
      String line;
      while ((line = bufferedReader.readLine()) != null)
        builder.append(line).append("\n");
      bufferedReader.close();
    } catch (IOException e) {
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
    return builder.toString();
  }

  private static String getCourseSelection(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Semester/Kurs
    String kursSemester = prefs.getString(context.getString(R.string.prefs_semester_kurs_key),
        "n/a");
    String fachrichtung = prefs.getString(context.getString(R.string.prefs_fachrichtungKey),
        "n/a");
    return fachrichtung + " - " + kursSemester;
  }

  private enum FEEDBACK_TYPE {
    PROPOSALS("Vorschläge"),
    BUGS("Fehler"),
    QUESTIONS("Fragen");
    private final String name;

    FEEDBACK_TYPE(String name) {
      this.name = name;
    }

    private String getName() {
      return this.name;
    }

    /**
     * Returns the German label, so the dialog lists show it, and getName returns the same text for
     * the subject.
     */
    @Override
    public String toString() {
      return this.name;
    }
  }

}
