/*
 * Compile-time switches for pro features, ads, donations and debug mode, fixed at build time.
 */
package de.cybevo.hwr.timetabel.config;

/**
 * Configuration file
 */
public final class Configuration {

  public static final boolean PRO_ENABLED = true;
  public static final boolean ADS_ENABLED = true;
  public static final boolean DONATE_ENABLED = false;
  public static final boolean DEBUG = false;
}
