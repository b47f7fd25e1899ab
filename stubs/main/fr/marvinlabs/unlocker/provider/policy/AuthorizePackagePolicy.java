/*
 * Stand-in for the unlocker library (fr.marvinlabs.unlocker), which no registry serves: the
 * package level rule. A provider holding this policy authorizes the whole package.
 */
package fr.marvinlabs.unlocker.provider.policy;

import android.net.Uri;

import java.util.List;

import fr.marvinlabs.unlocker.provider.AuthorizationPolicy;

public class AuthorizePackagePolicy extends AuthorizationPolicy {

    private static final String PATH = "package";

    private AuthorizePackagePolicy(String authority, String packageName) {
        super(authority, packageName);
    }

    public static AuthorizePackagePolicy newInstance(String authority, String packageName) {
        return new AuthorizePackagePolicy(authority, packageName);
    }

    @Override
    public Uri getQueryUri() {
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath(PATH).appendPath(packageName).build();
    }

    @Override
    public boolean authorizes(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && PATH.equals(segments.get(0)) && packageName.equals(segments.get(1));
    }
}
