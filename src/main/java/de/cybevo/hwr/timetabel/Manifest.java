/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package de.cybevo.hwr.timetabel;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE="de.cybevo.hwr.timetabel.permission.C2D_MESSAGE";
  }
}
