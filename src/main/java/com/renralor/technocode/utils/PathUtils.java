/*
 * Works out a file path from the kind of Uri it gets. Document Uris are split into a type and an
 * id and resolved by their provider, other content Uris are looked up as they are, and file Uris
 * give their own path. Every media store lookup goes through getDataColumn, which reads the DATA
 * column of the first matching row.
 */
package com.renralor.technocode.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file-system path for the multipart uploads. Returns null when
 * the Uri does not lead to a file path.
 */
public class PathUtils {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A docId such as "image:42" splits into ["image", "42"]; split[0] is the type or
            // volume and split[1] is the rest.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // "primary:Download/a.pdf"
                    if ("primary".equalsIgnoreCase(split[0])) {
                        // For example, primary:Download/a.pdf becomes the external storage
                        // directory followed by /Download/a.pdf.
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    // Any volume other than primary gives null.
                    return null;
                case "com.android.providers.downloads.documents":
                    // either "raw:/storage/..." or a numeric download id
                    if (docId.startsWith("raw:")) {
                        // substring(4) drops the raw: prefix, so raw:/storage/x.pdf gives
                        // /storage/x.pdf.
                        return docId.substring(4);
                    }
                    // A docId that is not a number makes Long.parseLong throw
                    // NumberFormatException.
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, downloadUri, null, null);
                case "com.android.providers.media.documents":
                    // "image:42", "video:42" or "audio:42"
                    Uri mediaUri;
                    if ("image".equals(split[0])) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // Any other type is looked up in the external Files table.
                        mediaUri = MediaStore.Files.getContentUri("external");
                    }
                    // The _ID=? selection with split[1] as its argument picks the row, so image:42
                    // reads row 42 of the images table.
                    return getDataColumn(context, mediaUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried directly, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // The query can return null, for example when no provider answers, and that is passed on
        // as a null path.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            // finally closes the cursor on every path, including when getColumnIndexOrThrow
            // throws.
            cursor.close();
        }
    }
}
