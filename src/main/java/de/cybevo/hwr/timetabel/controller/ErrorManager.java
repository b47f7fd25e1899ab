/*
 * Shows a TimetableExceptionDialogFragment for each reported TimetableException. Errors arrive
 * either through a direct call or as a LoadingErrorEvent passed to onEvent. It is a lazily created
 * singleton, and errors are dropped without a dialog until setFragmentManager has supplied a
 * manager.
 */
package de.cybevo.hwr.timetabel.controller;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.cybevo.hwr.timetabel.eventbus.events.LoadingErrorEvent;
import de.cybevo.hwr.timetabel.exceptions.TimetableException;
import de.cybevo.hwr.timetabel.fragments.dialog.TimetableExceptionDialogFragment;

public class ErrorManager {
  private static ErrorManager instance;
  private FragmentManager fragmentManager;


  private ErrorManager() {
  }

  /**
   * The null check is not synchronized, so it creates a single instance only when every call comes
   * from one thread.
   */
  public static ErrorManager getInstance() {
    if (instance == null) {
      instance = new ErrorManager();
    }
    return instance;
  }

  public void onErrorOccured(TimetableException exception) {
  	if (fragmentManager != null && exception != null) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        TimetableExceptionDialogFragment messageFragment = TimetableExceptionDialogFragment.newInstance(exception);
        // Every dialog is shown under the same tag, "dialog", and each error opens a new one.
        messageFragment.show(ft, "dialog");
	}
  }

  /**
   * The name onEvent matches the event bus's handler convention, so it has no direct callers here.
   */
  @SuppressWarnings("unused")
  public void onEvent(LoadingErrorEvent errorEvent) {
    onErrorOccured(errorEvent.timetableException);
  }

  /**
   * Passing null turns the error dialogs off again.
   */
  public void setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }
}
