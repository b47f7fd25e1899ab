package de.cybevo.hwr.timetabel.common.provider;

import android.content.ContentResolver;

import de.cybevo.hwr.timetabel.common.Configuration;
import fr.marvinlabs.unlocker.provider.AuthorizationContentProvider;
import fr.marvinlabs.unlocker.provider.AuthorizationPolicy;
import fr.marvinlabs.unlocker.provider.policy.AuthorizeFeaturesPolicy;
import fr.marvinlabs.unlocker.provider.policy.AuthorizePackagePolicy;

/**
 * Simple content provider to check package and feature authorizations
 *
 */
@SuppressWarnings("unused")
public class UnlockerProvider extends AuthorizationContentProvider {
  /**
   * Both arguments are the unlocker package name.
   */
  private static final AuthorizationPolicy PACKAGE_LEVEL_POLICY = AuthorizePackagePolicy
          .newInstance(Configuration.PACKAGE_NAME, Configuration.PACKAGE_NAME);

  /**
   * Grants only the "allpro" feature, the same value as Configuration.MY_LOCKED_FEATURE.
   */
  private static final AuthorizationPolicy FEATURE_LEVEL_POLICY = AuthorizeFeaturesPolicy
          .newInstanceForAuthorization(Configuration.PACKAGE_NAME, Configuration.PACKAGE_NAME, new String[]{
                  "allpro"
          });

  /**
   * Default constructor
   */
  public UnlockerProvider() {
    // The provider is registered under the unlocker package name. The static queries below build
    // policies with that same name.
    super(Configuration.PACKAGE_NAME);

    addAuthorizationPolicy(PACKAGE_LEVEL_POLICY);
    addAuthorizationPolicy(FEATURE_LEVEL_POLICY);
  }

  /**
   * Query for package level authorization
   *
   * @param cr The content resolver
   *
   * @return {@code true} if authorized for that package FALSE otherwise
   */
  public static boolean getPackageLevelAuthorization(ContentResolver cr) {
    // Goes through the ContentResolver, so the answer comes from whichever provider is installed
    // under that package name.
    return AuthorizationContentProvider.getAuthorization(cr,
            AuthorizePackagePolicy.newInstance(Configuration.PACKAGE_NAME,
                    Configuration.PACKAGE_NAME));
  }

  /**
   * Query for feature level authorization
   *
   * @param cr               The content resolver
   * @param queriedFeature The queried feature name
   *
   * @return {@code true} if the provided feature was authorized FALSE otherwise
   */
  public static boolean getFeatureLevelAuthorization(ContentResolver cr, String queriedFeature) {
    // Pass a feature name such as Configuration.MY_LOCKED_FEATURE. This provider registers only
    // "allpro".
    return AuthorizationContentProvider.getAuthorization(cr,
            AuthorizeFeaturesPolicy.newInstanceForQuery(Configuration.PACKAGE_NAME,
                    Configuration.PACKAGE_NAME, queriedFeature));
  }
}
