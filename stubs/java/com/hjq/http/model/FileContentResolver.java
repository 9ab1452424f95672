// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A file known only by its content Uri (scoped storage). It is a File so that it can be given to a
 * request field of type File; when uploaded, its bytes are read from the Uri.
 */
public class FileContentResolver extends File {

    private final ContentResolver mContentResolver;
    private final Uri mContentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        mContentResolver = context.getContentResolver();
        mContentUri = uri;
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    /** The MIME type the content provider gives, or null. */
    public String getContentType() {
        return mContentResolver.getType(mContentUri);
    }

    public InputStream openInputStream() throws FileNotFoundException {
        InputStream stream = mContentResolver.openInputStream(mContentUri);
        if (stream == null) {
            throw new FileNotFoundException(String.valueOf(mContentUri));
        }
        return stream;
    }
}
