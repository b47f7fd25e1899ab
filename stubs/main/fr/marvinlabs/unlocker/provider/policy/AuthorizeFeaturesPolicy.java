/*
 * Stand-in for the unlocker library (fr.marvinlabs.unlocker), which no registry serves: the
 * feature level rule. On the provider side it grants a list of features of a package; on the
 * client side it asks for one feature.
 */
package fr.marvinlabs.unlocker.provider.policy;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import fr.marvinlabs.unlocker.provider.AuthorizationPolicy;

public class AuthorizeFeaturesPolicy extends AuthorizationPolicy {

    private static final String PATH = "features";
    private static final String PARAM_FEATURE = "feature";

    private final List<String> features;

    private AuthorizeFeaturesPolicy(String authority, String packageName, String[] features) {
        super(authority, packageName);
        this.features = Arrays.asList(features);
    }

    /**
     * Provider side: grants the given features of the package.
     */
    public static AuthorizeFeaturesPolicy newInstanceForAuthorization(String authority, String packageName,
            String[] features) {
        return new AuthorizeFeaturesPolicy(authority, packageName, features);
    }

    /**
     * Client side: asks for one feature of the package.
     */
    public static AuthorizeFeaturesPolicy newInstanceForQuery(String authority, String packageName,
            String feature) {
        return new AuthorizeFeaturesPolicy(authority, packageName, new String[]{feature});
    }

    @Override
    public Uri getQueryUri() {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(PATH).appendPath(packageName);
        for (String feature : features) {
            builder.appendQueryParameter(PARAM_FEATURE, feature);
        }
        return builder.build();
    }

    /**
     * Grants a query for this package whose asked features are all among this policy's features.
     */
    @Override
    public boolean authorizes(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 2 || !PATH.equals(segments.get(0)) || !packageName.equals(segments.get(1))) {
            return false;
        }
        List<String> asked = uri.getQueryParameters(PARAM_FEATURE);
        return !asked.isEmpty() && features.containsAll(asked);
    }
}
