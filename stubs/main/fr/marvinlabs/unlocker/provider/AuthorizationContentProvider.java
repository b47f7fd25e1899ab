/*
 * Stand-in for the unlocker library (fr.marvinlabs.unlocker), which no registry serves: the paid
 * unlocker app's licence check. The unlocker app registers a subclass of this provider under its
 * package name; a client asks it through the ContentResolver. Where no such provider is
 * installed, every question is answered with false.
 */
package fr.marvinlabs.unlocker.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class AuthorizationContentProvider extends ContentProvider {

    /** The one column of the one-row answer: 1 authorized, 0 not. */
    public static final String COLUMN_AUTHORIZED = "authorized";

    private final String mAuthority;
    private final List<AuthorizationPolicy> mPolicies = new ArrayList<AuthorizationPolicy>();

    public AuthorizationContentProvider(String authority) {
        mAuthority = authority;
    }

    public void addAuthorizationPolicy(AuthorizationPolicy policy) {
        mPolicies.add(policy);
    }

    /**
     * Asks the provider at the policy's authority. No provider there (a null cursor, or an
     * exception) means not authorized.
     */
    public static boolean getAuthorization(ContentResolver cr, AuthorizationPolicy policy) {
        Cursor cursor = null;
        try {
            cursor = cr.query(policy.getQueryUri(), null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AUTHORIZED)) == 1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers one row: authorized if a policy of this provider grants what the uri asks for.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean authorized = false;
        if (mAuthority.equals(uri.getAuthority())) {
            for (AuthorizationPolicy policy : mPolicies) {
                if (policy.authorizes(uri)) {
                    authorized = true;
                    break;
                }
            }
        }

        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_AUTHORIZED});
        cursor.addRow(new Object[]{authorized ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
