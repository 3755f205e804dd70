/*
 * Wraps a SQLite file through SQLiteOpenHelper and reads the stored favorites back as Article
 * objects. The database field is null until init() runs and becomes null again after
 * closeDatabase(). getFavorites therefore needs init() first, and needs it again after every
 * close.
 */
package helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixnonor.crafts.others.Article;

import java.util.ArrayList;

/**
 * Keeps the favorite Articles in a small SQLite table: favorites(code, title, channel) in the
 * database "assistant.db". init() opens the store and closeDatabase() closes it.
 */
public class AssistantHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "assistant.db";
    /**
     * onCreate runs only when the file does not exist yet. Raising this number would call
     * onUpgrade, which currently changes nothing.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITES = "favorites";

    private SQLiteDatabase database;

    public AssistantHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so the same code can be stored more than
        // once.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + " (code TEXT, title TEXT, channel TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void init() {
        // On first use this creates the file and runs onCreate, so the table exists before any
        // query.
        database = getWritableDatabase();
    }

    public void closeDatabase() {
        try {
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the field means a later getFavorites cannot reach a closed database; init() has
        // to reopen it.
        database = null;
    }

    // Returns the favorites in the order they were stored.
    public ArrayList<Article> getFavorites() {
        ArrayList<Article> favorites = new ArrayList<>();
        // The columns are requested in the order code, title, channel, so indices 0 to 2 below
        // match them. Sorting by rowid keeps the rows in their insertion order.
        Cursor cursor = database.query(TABLE_FAVORITES, new String[]{"code", "title", "channel"},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                Article article = new Article();
                article.setCode(cursor.getString(0));
                article.setTitle(cursor.getString(1));
                article.setChannel(cursor.getString(2));
                favorites.add(article);
            }
        } finally {
            // Closing the cursor in finally releases it even if building an Article throws halfway
            // through.
            cursor.close();
        }
        Log.d("assistanthelper", "favorites: " + favorites.size());
        // An empty table yields an empty list, never null.
        return favorites;
    }
}
