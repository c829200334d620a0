package com.zalremex.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.robolectric.Robolectric;

import java.io.File;

import hoststubs.ExternalStorageDocumentsProvider;

/**
 * The system's document picker for the tests and the Run command: registers the external storage
 * document provider stand-in as the host has it, and gives the picker's answer when the user picks a
 * folder or a file there.
 */
public class DocumentPicker {

    private static final int GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;

    /** The provider as the system declares it: exported, granting URI permissions, a documents provider. */
    public static void register() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageDocumentsProvider.AUTHORITY;
        info.name = ExternalStorageDocumentsProvider.class.getName();
        info.packageName = "com.android.externalstorage";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageDocumentsProvider.class).create(info);
        ComponentName component = new ComponentName(info.packageName, info.name);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(component, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** The user picks this folder in the picker the activity opened (ACTION_OPEN_DOCUMENT_TREE). */
    public static void pickFolder(Activity activity, File folder) {
        folder.mkdirs();
        answer(activity, Intent.ACTION_OPEN_DOCUMENT_TREE, DocumentsContract.buildTreeDocumentUri(
                ExternalStorageDocumentsProvider.AUTHORITY, ExternalStorageDocumentsProvider.documentId(folder)));
    }

    /** The user picks this file in the picker the activity opened (ACTION_OPEN_DOCUMENT). */
    public static void pickFile(Activity activity, File file) {
        answer(activity, Intent.ACTION_OPEN_DOCUMENT, DocumentsContract.buildDocumentUri(
                ExternalStorageDocumentsProvider.AUTHORITY, ExternalStorageDocumentsProvider.documentId(file)));
    }

    private static void answer(Activity activity, String action, Uri picked) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // the picker is a screen of its own: its start is answered here, not followed
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).peekNextStartedActivity();
        if (started != null && started.filterEquals(request)) {
            shadowOf(app).getNextStartedActivity();
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked).addFlags(GRANTS));
    }
}
