package app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database holding table info(_id, premium). Its row _id=1 is created with the table, so
 * that PremiumRepository's update of row 1 always finds it.
 */
public class InfoDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "info.db";

    public InfoDbHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE info (_id INTEGER PRIMARY KEY, premium INTEGER NOT NULL DEFAULT 0)");
        ContentValues row = new ContentValues();
        row.put("_id", 1);
        row.put("premium", false);
        db.insert("info", null, row);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Closes the database. */
    public void release() {
        close();
    }
}
