/*
 * Stand-in for the unlocker library (fr.marvinlabs.unlocker), which no registry serves: one rule of
 * the paid unlocker app's licence check. The client side asks its query uri at the unlocker's
 * authority; the provider side answers a query uri with its decision.
 */
package fr.marvinlabs.unlocker.provider;

import android.net.Uri;

public abstract class AuthorizationPolicy {

    /** The authority (the unlocker's package name) this policy is asked at. */
    protected final String authority;
    protected final String packageName;

    protected AuthorizationPolicy(String authority, String packageName) {
        this.authority = authority;
        this.packageName = packageName;
    }

    /**
     * The uri a client queries to ask this policy's question: content://authority/path?args.
     */
    public abstract Uri getQueryUri();

    /**
     * Provider side: true if this policy grants what the query uri asks for.
     */
    public abstract boolean authorizes(Uri uri);
}
