/*
 * Tests the data-collection ContentProvider through the application's ContentResolver under
 * Robolectric, mostly with DeviceInfoTable. Rows are inserted with explicit _id values so that row
 * URIs can be predicted. The tests cover insert, query, update and delete with their MIME types,
 * and how a row URI combines with the caller's selection. They also check that bulkInsert keeps
 * all rows or none, that applyBatch applies a list of operations, and that a version-1 database
 * file is upgraded to the current schema on first access.
 */
package cn.obvotor.module.collect.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.obvotor.module.collect.db.CollectionContract.DeviceInfoTable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionProviderTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    @Test
    public void rowsAreInsertedReadUpdatedAndDeleted() {
        Uri row = resolver.insert(DeviceInfoTable.CONTENT_URI, device(7, "imei-7"));
        // Insert returns the table URI with the row's _id appended, here 7.
        assertEquals(ContentUris.withAppendedId(DeviceInfoTable.CONTENT_URI, 7), row);
        // The directory and item MIME types differ only in the cursor.dir versus cursor.item
        // prefix.
        assertEquals("vnd.android.cursor.dir/datacollection-deviceinfo", resolver.getType(DeviceInfoTable.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/datacollection-deviceinfo", resolver.getType(row));

        ContentValues change = new ContentValues();
        change.put("imei", "imei-8");
        assertEquals(1, resolver.update(row, change, null, null));
        assertEquals(Arrays.asList("imei-8"), imeis(row, null, null));
        assertEquals(1, resolver.delete(DeviceInfoTable.CONTENT_URI, "imei = ?", new String[] {"imei-8"}));
        assertEquals(0, imeis(DeviceInfoTable.CONTENT_URI, null, null).size());
    }

    @Test
    public void aRowUriKeepsTheCallersSelection() {
        resolver.insert(DeviceInfoTable.CONTENT_URI, device(1, "a"));
        resolver.insert(DeviceInfoTable.CONTENT_URI, device(2, "b"));
        Uri second = ContentUris.withAppendedId(DeviceInfoTable.CONTENT_URI, 2);

        // The row id is combined with the caller's selection. The OR clause matches rows a and b,
        // but only row 2 is returned.
        assertEquals(Arrays.asList("b"), imeis(second, "imei = ? OR imei = ?", new String[] {"a", "b"}));
        // Row 2 holds b, so a selection for a matches nothing here and the delete below removes
        // nothing.
        assertEquals(0, imeis(second, "imei = ?", new String[] {"a"}).size());
        assertEquals(0, resolver.delete(second, "imei = ?", new String[] {"a"}));
        assertEquals(2, imeis(DeviceInfoTable.CONTENT_URI, null, null).size());
    }

    @Test
    public void aBulkInsertKeepsAllRowsOrNone() {
        assertEquals(2, resolver.bulkInsert(DeviceInfoTable.CONTENT_URI,
                new ContentValues[] {device(1, "a"), device(2, "b")}));
        ContentValues lacking = device(4, "d");
        // Dropping operators makes the insert of this second row throw NullPointerException.
        lacking.remove("operators");
        try {
            resolver.bulkInsert(DeviceInfoTable.CONTENT_URI, new ContentValues[] {device(3, "c"), lacking});
            fail("a row without operators was taken");
        } catch (NullPointerException expected) {
        }
        // Row c, inserted before the failing row, is gone too, so a failed bulk insert is rolled
        // back as a whole.
        assertEquals(Arrays.asList("a", "b"), imeis(DeviceInfoTable.CONTENT_URI, null, null));
    }

    @Test
    public void aBatchIsAppliedInOneGo() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        batch.add(ContentProviderOperation.newInsert(DeviceInfoTable.CONTENT_URI).withValues(device(1, "a")).build());
        batch.add(ContentProviderOperation.newInsert(DeviceInfoTable.CONTENT_URI).withValues(device(2, "b")).build());

        // applyBatch returns one result per operation, here two.
        assertEquals(2, resolver.applyBatch(CollectionContract.BASE_URI.getAuthority(), batch).length);
        assertEquals(Arrays.asList("a", "b"), imeis(DeviceInfoTable.CONTENT_URI, null, null));
    }

    @Test
    public void aVersionOneDatabaseIsUpgraded() {
        // Writes a version-1 file under the provider's database name, with an old deviceInfo
        // layout and one row, before the provider first opens it.
        SQLiteDatabase old = context.openOrCreateDatabase("DataCollectionProvider.db", 0, null);
        old.execSQL("CREATE TABLE deviceInfo (_id integer, imei text)");
        old.execSQL("INSERT INTO deviceInfo VALUES (1, 'old')");
        old.setVersion(1);
        old.close();

        Cursor cursor = resolver.query(DeviceInfoTable.CONTENT_URI, null, null, null, null);
        // The old row is gone and every current column exists, so the upgrade recreates the table
        // rather than carrying data over.
        assertEquals(0, cursor.getCount());
        assertTrue(Arrays.asList(cursor.getColumnNames()).containsAll(Arrays.asList(DeviceInfoTable.COLUMNS)));
        cursor.close();
        // ThirdAppInfoTable, which the old file lacked, also accepts rows after the upgrade.
        assertEquals(1, resolver.bulkInsert(CollectionContract.ThirdAppInfoTable.CONTENT_URI,
                new ContentValues[] {thirdApp()}));
    }

    private ArrayList<String> imeis(Uri uri, String selection, String[] args) {
        ArrayList<String> found = new ArrayList<String>();
        // Sorted by _id so list comparisons follow insertion order.
        Cursor cursor = resolver.query(uri, new String[] {"imei"}, selection, args, "_id");
        while (cursor.moveToNext()) {
            found.add(cursor.getString(0));
        }
        cursor.close();
        return found;
    }

    /**
     * Fills every column the tests use. The bulk-insert test shows an insert fails when operators
     * is missing.
     */
    private static ContentValues device(long id, String imei) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("imei", imei);
        values.put("operators", 1);
        values.put("longitude", 116.4);
        values.put("latitude", 39.9);
        values.put("recordTime", 1700000000L);
        values.put("submitted", 0);
        return values;
    }

    private static ContentValues thirdApp() {
        ContentValues values = new ContentValues();
        values.put("_id", 1L);
        values.put("packageName", "com.example.other");
        values.put("installedTime", 1700000000L);
        values.put("uninstalledTime", 0L);
        values.put("recordTime", 1700000000L);
        values.put("submitted", 0);
        return values;
    }
}
