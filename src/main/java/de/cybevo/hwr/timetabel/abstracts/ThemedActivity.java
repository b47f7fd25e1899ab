/*
 * Applies the saved theme setting before the activity builds its views and recreates the activity
 * when the setting changed while it was in the background.
 */
package de.cybevo.hwr.timetabel.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.gcm.BaseGCMActivity;

public abstract class ThemedActivity extends BaseGCMActivity
{

  private String mTheme;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and so before any layout is inflated; a missing
    // setting means "light".
    mTheme = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.key_prefs_theme), "light");
    applyTheme(mTheme);
    super.onCreate(savedInstanceState);
  }

  private void applyTheme(String theme) {
    this.setTheme(getThemeId(this, theme));
  }

  /**
   * The style of the theme setting's value; the light theme unless authorized.
   */
  public static int getThemeId(Context context, String theme) {
    int themeId = R.style.TimetableTheme_Light;
    boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(
        context.getContentResolver());
    if(isAuthorized) {
      // Values are compared case-insensitively; "light" and any unknown value fall through to the
      // light theme.
      if (theme.equalsIgnoreCase("lightDarkActionBar")) {
        themeId = R.style.TimetableTheme_Light_DarkActionBar;
      }
      else if (theme.equalsIgnoreCase("dark")) {
        themeId = R.style.TimetableTheme_Dark;
      }
    }
    return themeId;
  }

  @Override
  protected void onResume() {
    super.onResume();
    String theme = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.key_prefs_theme), "light");
    // Compares with the value read at creation; recreate reruns onCreate, which reads and applies
    // the new setting.
    if(!mTheme.equals(theme)) {
      recreate();
    }
  }
}
