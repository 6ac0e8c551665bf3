package sytelio.axcessreportqaperson.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a work space's database at the full path its subclass is given, e.g.
 * "<external storage>/IISL_QA/<work space>/qa.db".
 */
public abstract class DataBaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public DataBaseHelper(Context context, String databasePath) {
        super(context, databasePath, null, DATABASE_VERSION);
    }
}
