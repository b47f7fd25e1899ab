/*
 * Compile-time constants for debug behaviour, the unlocker package name and the locked feature
 * key.
 */
package de.cybevo.hwr.timetabel.common;

public class Configuration {
    public static final boolean DEBUG_ENABLED = true;
    public static final String PACKAGE_NAME = "de.cybevo.hwr.timetabel.unlocker";

    public static final String MY_LOCKED_FEATURE = "allpro";
    public static final boolean DEBUG_AUTHORIZE_ALL_FEATURES = true;

}
