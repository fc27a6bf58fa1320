/*
 * Keeps at most one user in the SQLite table user, in ten TEXT columns. Their order in COLUMNS
 * matches, index by index, both the User constructor's parameters and the values array of
 * setUserData. getUserData turns the first row into a User, or returns an empty one when the table
 * has none; setUserData empties the table and inserts one row.
 */
package pk.calnevik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pk.calnevik.model.User;

/** The locally stored user: one row at most. */
public class UserDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "user";
    private static final String[] COLUMNS = {"name", "mobile", "password", "address", "city",
            "cnic", "vehicle_type", "vehicle_name", "balance", "car_number"};

    public UserDatabase(Context context) {
        super(context, "user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The separator gives every column but the last its type, and the closing " TEXT)" covers
        // the last one: CREATE TABLE user (name TEXT, mobile TEXT, ..., car_number TEXT).
        db.execSQL("CREATE TABLE " + TABLE + " (" + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored user, or an empty one when none is stored. */
    public User getUserData() {
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null)) {
            if (!c.moveToFirst())
                return new User();
            return new User(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7),
                    c.getString(8), c.getString(9));
        }
    }

    /** Replaces the stored user. */
    public void setUserData(User user) {
        String[] values = {user.getmUserName(), user.getmMobileNumber(), user.getPassword(),
                user.getmAddress(), user.getmCity(), user.getmCnic(), user.getmTypeOfVehicle(),
                user.getmTypeOfCar(), user.getBalance(), user.getmCarNumber()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++)
            row.put(COLUMNS[i], values[i]);
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps the table at one row, so the next read returns this user.
        db.delete(TABLE, null, null);
        db.insert(TABLE, null, row);
    }
}
