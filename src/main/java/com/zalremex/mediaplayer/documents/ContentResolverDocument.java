/*
 * Adapts a Storage Access Framework DocumentFile to the DocumentExtension interface, so export and
 * import code can create, read, write and describe folders and files by URI. The two factories
 * pick the kind of DocumentFile: a tree URI for a picked folder, or a single-document URI for a
 * picked file. Both keep the same ContentResolver and App, and a document created inside a folder
 * is wrapped the same way. Path and file-URI lookups go through DocumentUtils. When the provider
 * is not external storage or the path cannot be resolved, they fall back to the raw URI string or
 * Uri.EMPTY.
 */
package com.zalremex.mediaplayer.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.apache.commons.io.FilenameUtils;

public class ContentResolverDocument implements DocumentExtension {

    private App app;
    private DocumentFile documentFile;
    private ContentResolver contentResolver;

    /**
     * Wraps a folder URI from ACTION_OPEN_DOCUMENT_TREE with DocumentFile.fromTreeUri, so
     * createDocument can add children to it.
     */
    public static ContentResolverDocument toFolder(Uri folderUri, ContentResolver contentResolver, Context context, App app) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, folderUri);
        return new ContentResolverDocument(documentFile, contentResolver, app);
    }

    public static ContentResolverDocument toFile(Uri fileUri, ContentResolver contentResolver, Context context, App app) {
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);
        return new ContentResolverDocument(documentFile, contentResolver, app);
    }

    private ContentResolverDocument(DocumentFile documentFile, ContentResolver contentResolver, App app) {
        this.documentFile = documentFile;
        this.contentResolver = contentResolver;
        this.app = app;
    }

    @Override
    public DocumentExtension createDocument(String fileName, String mimeType) throws  Exception {
        // DocumentFile.createFile takes the MIME type first and the name second, the reverse of
        // this method's parameter order.
        DocumentFile newFile = documentFile.createFile(mimeType, fileName);
        return new ContentResolverDocument(newFile, contentResolver, app);
    }

    @Override
    public InputStream openInputStream() throws Exception {
        return contentResolver.openInputStream(uri());
    }

    @Override
    public OutputStream openOutputStream() throws Exception {
        return contentResolver.openOutputStream(uri());
    }

    @Override
    public String displayPath() {
        // An exception while resolving the path goes to runSafely, with the URI string passed as
        // its fallback value.
        return AndroidUtils.runSafely(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return determineDisplayPath();
            }
        }, uri().toString());
    }

    private String determineDisplayPath() {
        if (isOnExternalStorage()) {
            return externalStorageDisplayPath();
        } else if (documentFile.getParentFile() != null) {
            return documentFile.getParentFile().getName() + "/" + documentFile.getName();
        } else {
            return uri().toString();
        }
    }

    private String externalStorageDisplayPath() {
        String path = DocumentUtils.externalStoragePath(uri());
        // An empty result from DocumentUtils means the storage type was not recognised, so the URI
        // string is shown instead.
        return (Objects.equals(path, "")) ? uri().toString() : path;
    }

    @Override
    public String displayName() {
        // Takes the text after the last separator of displayPath, so "Backups/data.zip" gives
        // "data.zip".
        return FilenameUtils.getName(displayPath());
    }

    @Override
    public boolean isOnExternalStorage() {
        // Both checks must pass: the URI must be a document URI, and its authority must be the
        // external storage provider. app serves as the Context.
        return DocumentsContract.isDocumentUri(app, uri()) && (DocumentUtils.isExternalStorageDocument(uri()));
    }

    private Uri uri() {
        return documentFile.getUri();
    }

    @Override
    public Uri toFileUri() {
        return AndroidUtils.runSafely(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                return convertToFileUri();
            }
        }, Uri.EMPTY);
    }

    private Uri convertToFileUri() {
        if (isOnExternalStorage()) {
            final String externalStoragePath = DocumentUtils.externalStoragePath(uri());
            if (Objects.equals(externalStoragePath, "")) {
                return Uri.EMPTY;
            }
            return Uri.fromFile(new File(externalStoragePath));
        }
        return Uri.EMPTY;
    }

    @Override
    public String providerTitle() {
        return DocumentUtils.documentProviderTitle(uri());
    }

    @Override
    public long size() {
        return documentFile.length();
    }
}
