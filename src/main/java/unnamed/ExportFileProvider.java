/*
 * ContentProvider that maps each URI's last path segment to a file in the cache "exports"
 * directory and opens it read-only. query reports the file's display name and size, getType always
 * answers text/csv, and writes are refused. DataExporter uses getExportDir to write files and
 * getUri to build the matching URI, so both sides agree on the directory and the authority.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the export files (read only) to the mail app the export intents start, as
 * content://&lt;package&gt;.exportfiles/&lt;file name&gt;.
 */
public final class ExportFileProvider extends ContentProvider {

    static final String AUTHORITY_SUFFIX = ".exportfiles";

    static File getExportDir(Context context) {
        File dir = new File(context.getCacheDir(), "exports");
        // This runs before every write and lookup, so the directory exists before use; the result
        // of mkdirs is not checked.
        dir.mkdirs();
        return dir;
    }

    static Uri getUri(Context context, File file) {
        // Only the file name goes into the path, for example registration.csv under the authority
        // <package>.exportfiles.
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + AUTHORITY_SUFFIX)
                .appendPath(file.getName()).build();
    }

    private File getFile(Uri uri) throws FileNotFoundException {
        // getName keeps only the last name component, so a segment such as ../x resolves to x
        // inside the export directory.
        File file = new File(getExportDir(getContext()), new File(uri.getLastPathSegment()).getName());
        // Anything that is not an existing regular file, a directory included, throws
        // FileNotFoundException.
        if (!file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up here, because directories are created when they are first
        // needed.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // These are the OpenableColumns a receiving app reads to name and size an attachment;
        // projection, selection and sort order are ignored.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        try {
            File file = getFile(uri);
            cursor.addRow(new Object[]{file.getName(), file.length()});
        } catch (FileNotFoundException e) {
            // an empty cursor
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "text/csv";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update all throw, which keeps the provider read-only.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
