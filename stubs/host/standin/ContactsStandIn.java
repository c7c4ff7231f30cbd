// Stand-in for the device's contacts provider (authority "com.android.contacts"): contacts, their phone rows and custom ringtones.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Serves content://com.android.contacts/contacts[/#], contacts/lookup/{key}[/#] (a lookup uri
 * resolves by its key first, as the real provider does) and data/phones (one row per number,
 * with the contact's columns).
 */
public class ContactsStandIn extends ContentProvider {
    private SQLiteDatabase db;

    public static ContactsStandIn install() {
        return Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with its phone numbers; returns its id. */
    public long add(String name, String... numbers) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = db.insertOrThrow("contacts", null, v);
        db.execSQL("UPDATE contacts SET lookup = '0r' || _id || '-' || replace(display_name, ' ', '') WHERE _id = ?", new Object[]{id});
        for (String number : numbers) {
            db.execSQL("INSERT INTO phones (contact_id, data1) VALUES (?, ?)", new Object[]{id, number});
        }
        return id;
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT,"
                        + " custom_ringtone TEXT, photo_thumb_uri TEXT, in_visible_group INTEGER DEFAULT 1, has_phone_number INTEGER)");
                d.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT)");
                d.execSQL("CREATE VIEW phone_rows AS SELECT p._id AS _id, p.contact_id, p.data1, c.lookup, c.display_name,"
                        + " c.custom_ringtone, c.photo_thumb_uri, c.in_visible_group, c.has_phone_number FROM phones p JOIN contacts c ON c._id = p.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Table and row filter of a uri; args hold the filter's values. */
    private String target(Uri uri, StringBuilder where, List<String> args) {
        List<String> s = uri.getPathSegments();
        if (s.size() == 2 && s.get(0).equals("data") && s.get(1).equals("phones")) return "phone_rows";
        if (s.isEmpty() || !s.get(0).equals("contacts")) throw new IllegalArgumentException("Unknown uri " + uri);
        if (s.size() >= 3 && s.get(1).equals("lookup")) {
            where.append("lookup = ?");
            args.add(s.get(2));
        } else if (s.size() == 2) {
            where.append("_id = ?");
            args.add(s.get(1));
        }
        return "contacts";
    }

    private static String[] join(List<String> args, String selection, String[] selectionArgs, StringBuilder where) {
        if (selection != null && !selection.isEmpty()) {
            if (where.length() > 0) where.insert(0, "(").append(") AND ");
            where.append("(").append(selection).append(")");
            if (selectionArgs != null) args.addAll(java.util.Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder where = new StringBuilder();
        List<String> args = new java.util.ArrayList<>();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target(uri, where, args));
        String[] all = join(args, selection, selectionArgs, where);
        return builder.query(db, projection, where.toString(), all, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder();
        List<String> args = new java.util.ArrayList<>();
        if (!target(uri, where, args).equals("contacts")) throw new UnsupportedOperationException("Update of " + uri);
        String[] all = join(args, selection, selectionArgs, where);
        int count = db.update("contacts", values, where.toString(), all);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws here, unlike the real contacts provider, which accepts inserts.
        throw new UnsupportedOperationException("Insert into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always throws here, unlike the real contacts provider, which deletes matching rows.
        throw new UnsupportedOperationException("Delete from " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every uri, unlike the real contacts provider, which returns MIME types
        // such as vnd.android.cursor.dir/contact for the contacts directory.
        return null;
    }
}
