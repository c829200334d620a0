/*
 * Storage-independent view of a document or folder used by export and import: child creation,
 * stream access, display text, external-storage check, file-URI conversion, provider title and
 * size.
 */
package com.zalremex.mediaplayer.documents;

import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

public interface DocumentExtension {

    DocumentExtension createDocument(String fileName, String mimeType) throws Exception;

    InputStream openInputStream() throws Exception;

    OutputStream openOutputStream() throws Exception;

    String displayPath();

    String displayName();

    boolean isOnExternalStorage();

    Uri toFileUri();

    String providerTitle();

    long size();
}
