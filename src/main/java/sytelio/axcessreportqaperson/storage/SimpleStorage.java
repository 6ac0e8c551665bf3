package sytelio.axcessreportqaperson.storage;

import android.content.Context;
import android.os.Environment;

/**
 * Hands out a Storage rooted at the external storage directory or at the app's files folder.
 */
public class SimpleStorage {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Storage getExternalStorage() {
        return new Storage(Environment.getExternalStorageDirectory());
    }

    public static Storage getInternalStorage(Context context) {
        return new Storage(context.getFilesDir());
    }
}
