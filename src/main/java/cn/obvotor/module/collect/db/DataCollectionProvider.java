/*
 * Exposes three SQLite tables (device info, third-party app info and mounted SDK app info) to
 * other components through Android content URIs. Each request resolves its URI to a UriType, which
 * supplies the table name and MIME type, then runs against one lazily opened, shared writable
 * database. URIs ending in a numeric segment address a single row: its id is prepended to the
 * caller's selection arguments and matched against _id. Every write notifies observers of the
 * request URI, and query cursors register for those notifications.
 */
package cn.obvotor.module.collect.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public final class DataCollectionProvider extends ContentProvider
{
  private static final String TAG = DataCollectionProvider.class.getSimpleName();

  private static final String AUTHORITY = "com.altetix.sdk.collection.provider.DataCollectionProvider";

  private static final UriMatcher URI_MATCHER;

  private SQLiteDatabase database;

  /**
   * URI_MATCHER must be assigned before UriType is first loaded, because each enum constructor
   * adds its path to the matcher; reversing these two steps would throw a NullPointerException
   * during class initialization.
   */
  static
  {
    URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    // Loading the enum registers every path with the matcher
    UriType.values();
  }

  /**
   * Each constant pairs a matcher path with a table and MIME type; the constant's ordinal is the
   * match code, so reordering constants stays consistent but getUriType relies on codes matching
   * ordinals.
   */
  private static enum UriType
  {
    DEVICE_INFO("deviceInfo", "deviceInfo", "vnd.android.cursor.dir/datacollection-deviceinfo"), DEVICE_INFO_ID(
        "deviceInfo/#", "deviceInfo", "vnd.android.cursor.item/datacollection-deviceinfo"), THIRD_APP_INFO(
        "thirdAppInfo", "thirdAppInfo", "vnd.android.cursor.dir/datacollection-thirdappinfo"), THIRD_APP_INFO_ID(
        "thirdAppInfo/#", "thirdAppInfo", "vnd.android.cursor.item/datacollection-thirdappinfo"), MOUNTED_SDK_APP_INFO(
        "mountedSdkAppInfo", "mountedSdkAppInfo", "vnd.android.cursor.dir/datacollection-mountedsdkappinfo"), MOUNTED_SDK_APP_INFO_ID(
        "mountedSdkAppInfo/#", "mountedSdkAppInfo", "vnd.android.cursor.item/datacollection-mountedsdkappinfo");

    private String tableName;

    private String mimeType;

    private UriType(String matchPath, String tableName, String type)
    {
      this.tableName = tableName;
      this.mimeType = type;
      // "#" matches one numeric segment, so "deviceInfo/#" accepts content URIs like
      // .../deviceInfo/12 but not .../deviceInfo/abc.
      URI_MATCHER.addURI(AUTHORITY, matchPath, ordinal());
    }

    String getTableName()
    {
      return tableName;
    }

    String getMimeType()
    {
      return mimeType;
    }
  }

  /**
   * Maps a URI back to its enum constant by using the match code as an index into the constants
   * array; unmatched URIs give NO_MATCH (-1) and are rejected here, so every caller either gets a
   * valid type or an IllegalArgumentException.
   */
  private static UriType getUriType(Uri uri)
  {
    int ordinal = URI_MATCHER.match(uri);
    if(ordinal < 0)
    {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    return UriType.class.getEnumConstants()[ordinal];
  }

  private class DatabaseHelper extends SQLiteOpenHelper
  {
    DatabaseHelper(Context context, String name)
    {
      // Schema version 2: a database file created at version 1 runs onUpgrade once when it is
      // opened, and a missing file runs onCreate.
      super(context, name, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
      Log.d(TAG, "Creating DataCollectionProvider database");

      CollectionContract.DeviceInfoTable.createTable(database);
      CollectionContract.ThirdAppInfoTable.createTable(database);
      CollectionContract.MountedSdkAppInfoTable.createTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      // Each table migrates its own schema, in the same order the tables are created.
      CollectionContract.DeviceInfoTable.onUpgrade(db, oldVersion, newVersion);
      CollectionContract.ThirdAppInfoTable.onUpgrade(db, oldVersion, newVersion);
      CollectionContract.MountedSdkAppInfoTable.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
    }
  }

  /**
   * Opens the database on first use and again if it was closed; synchronized so concurrent
   * provider calls share one connection instead of racing to open two. onCreate does not open it,
   * so the first request pays the open and any create or upgrade cost.
   */
  public synchronized SQLiteDatabase getDatabase(Context context)
  {
    if(this.database == null || !this.database.isOpen())
    {
      DatabaseHelper helper = new DatabaseHelper(context, "DataCollectionProvider.db");
      this.database = helper.getWritableDatabase();
      if(this.database != null)
      {
        this.database.setLockingEnabled(true);
      }
    }

    return this.database;
  }

  /** {@inheritDoc} */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    UriType uriType = getUriType(uri);
    Context context = getContext();
    SQLiteDatabase database = getDatabase(context);
    int count = -1;
    switch (uriType)
    {
    case DEVICE_INFO_ID:
    case THIRD_APP_INFO_ID:
    case MOUNTED_SDK_APP_INFO_ID:
      // For a URI such as .../deviceInfo/5 the path segments are ["deviceInfo", "5"], so index 1
      // is the row id "5".
      String id = uri.getPathSegments().get(1);
      // With selection "name = ?" and args ["x"] this deletes where "_id = ? AND (name = ?)" with
      // args ["5", "x"].
      count = database.delete(uriType.getTableName(), buildSelection(selection),
          buildSelectionArgs(id, selectionArgs));

      break;
    case DEVICE_INFO:
    case THIRD_APP_INFO:
    case MOUNTED_SDK_APP_INFO:
      count = database.delete(uriType.getTableName(), selection, selectionArgs);

      break;
    }
    // Observers are notified even when no row was deleted.
    getContext().getContentResolver().notifyChange(uri, null);

    return count;
  }

  /** {@inheritDoc} */
  @Override
  public String getType(Uri uri)
  {
    return getUriType(uri).getMimeType();
  }

  /** {@inheritDoc} */
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    UriType uriType = getUriType(uri);
    Context context = getContext();
    SQLiteDatabase database = getDatabase(context);
    Uri ret = null;
    switch (uriType)
    {
    case DEVICE_INFO:
    case THIRD_APP_INFO:
    case MOUNTED_SDK_APP_INFO:
      // "foo" is passed as SQLite's nullColumnHack, used only when values is empty so that the
      // INSERT still names a column.
      long rowId = database.insert(uriType.getTableName(), "foo", values);
      // insert reports failure as -1; the caller then gets null, yet observers below are still
      // notified.
      ret = rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);

      break;
    // Item URIs with an id cannot be inserted into and end here.
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    getContext().getContentResolver().notifyChange(uri, null);

    return ret;
  }

  /** {@inheritDoc} */
  @Override
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException
  {
    SQLiteDatabase database = getDatabase(getContext());
    // All operations share one transaction: if any apply throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every earlier operation in the batch.
    database.beginTransaction();
    ContentProviderResult[] result;
    try
    {
      int numOperations = operations.size();
      result = new ContentProviderResult[numOperations];
      for(int i = 0; i < numOperations; i++)
      {
        // Passing the partly filled result array lets an operation use back-references to rows
        // produced by earlier operations in the same batch.
        result[i] = operations.get(i).apply(this, result, i);
        // Lets other threads waiting on the database run between operations without ending the
        // transaction.
        database.yieldIfContendedSafely();
      }
      database.setTransactionSuccessful();
    }
    finally
    {
      database.endTransaction();
    }

    return result;
  }

  /** {@inheritDoc} */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values)
  {
    UriType uriType = getUriType(uri);
    Context context = getContext();
    SQLiteDatabase database = getDatabase(context);
    database.beginTransaction();
    int numberInserted;
    SQLiteStatement insertStmt = null;
    try
    {
      switch (uriType)
      {
      case DEVICE_INFO:
        // One compiled INSERT is reused for every row, which avoids parsing the SQL once per row.
        insertStmt = database.compileStatement(CollectionContract.DeviceInfoTable.getInsertSql());
        for (ContentValues value : values)
        {
          CollectionContract.DeviceInfoTable.bindValues(insertStmt, value);
          insertStmt.execute();
          // Clearing bindings keeps a value bound for one row from carrying over into the next
          // row's insert.
          insertStmt.clearBindings();
        }
        database.setTransactionSuccessful();
        // The count is the number of input rows, since any failing execute throws before this line
        // and the whole batch is rolled back.
        numberInserted = values.length;
        break;
      case THIRD_APP_INFO:
        insertStmt = database.compileStatement(CollectionContract.ThirdAppInfoTable.getInsertSql());
        for (ContentValues value : values)
        {
          CollectionContract.ThirdAppInfoTable.bindValues(insertStmt, value);
          insertStmt.execute();
          insertStmt.clearBindings();
        }
        database.setTransactionSuccessful();
        numberInserted = values.length;
        break;
      case MOUNTED_SDK_APP_INFO:
        insertStmt = database.compileStatement(CollectionContract.MountedSdkAppInfoTable.getInsertSql());
        for (ContentValues value : values)
        {
          CollectionContract.MountedSdkAppInfoTable.bindValues(insertStmt, value);
          insertStmt.execute();
          insertStmt.clearBindings();
        }
        database.setTransactionSuccessful();
        numberInserted = values.length;
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
      }

    }
    finally
    {
      // The statement is null when the URI type threw before compiling, so it is only closed if
      // one was made.
      if (insertStmt != null)
      {
        insertStmt.close();
      }
      database.endTransaction();
    }
    // Notification happens once, after the transaction has ended, rather than once per row.
    context.getContentResolver().notifyChange(uri, null);

    return numberInserted;
  }

  /** {@inheritDoc} */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    Cursor cursor = null;
    UriType uriType = getUriType(uri);
    Context context = getContext();
    SQLiteDatabase database = getDatabase(context);
    switch (uriType)
    {
    case DEVICE_INFO_ID:
    case THIRD_APP_INFO_ID:
    case MOUNTED_SDK_APP_INFO_ID:
      String id = uri.getPathSegments().get(1);
      cursor = database.query(uriType.getTableName(), projection, buildSelection(selection),
        buildSelectionArgs(id, selectionArgs), null, null, sortOrder);

      break;
    case DEVICE_INFO:
    case THIRD_APP_INFO:
    case MOUNTED_SDK_APP_INFO:
      cursor = database.query(uriType.getTableName(), projection, selection, selectionArgs, null, null, sortOrder);

      break;
    }
    // Registering the request URI makes the cursor report content changes when a write on that
    // same URI calls notifyChange.
    if((cursor != null) && (!isTemporary()))
    {
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }

    return cursor;
  }

  /**
   * Always restricts to the row id as the first placeholder, wrapping any caller selection in
   * parentheses so an OR inside it cannot escape the id check.
   */
  private String buildSelection(String selection)
  {
    StringBuilder result = new StringBuilder(256);
    result.append("_id");
    result.append(" = ?");
    if(selection != null)
    {
      result.append(" AND (");
      result.append(selection);
      result.append(')');
    }

    return result.toString();
  }

  /**
   * Puts the id first to line up with the leading "_id = ?" placeholder from buildSelection; for
   * id "7" and args ["a","b"] the result is ["7","a","b"].
   */
  private String[] buildSelectionArgs(String id, String[] selectionArgs)
  {
    String[] newSelectionArgs;
    if(selectionArgs == null)
    {
      newSelectionArgs = new String[]
      { id };
    }
    else
    {
      int length = selectionArgs.length;
      newSelectionArgs = new String[length + 1];
      newSelectionArgs[0] = id;
      System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, length);
    }

    return newSelectionArgs;
  }

  /** {@inheritDoc} */
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    UriType uriType = getUriType(uri);
    Context context = getContext();
    SQLiteDatabase database = getDatabase(context);
    int count = -1;
    switch (uriType)
    {
    case DEVICE_INFO_ID:
    case THIRD_APP_INFO_ID:
    case MOUNTED_SDK_APP_INFO_ID:
      String id = uri.getPathSegments().get(1);
      // Same id handling as delete: the row's id is combined with any caller selection, so only
      // that row can change.
      count = database.update(uriType.getTableName(), values, buildSelection(selection), buildSelectionArgs(id, selectionArgs));

      break;
    case DEVICE_INFO:
    case THIRD_APP_INFO:
    case MOUNTED_SDK_APP_INFO:
      count = database.update(uriType.getTableName(), values, selection, selectionArgs);

      break;
    }
    getContext().getContentResolver().notifyChange(uri, null);

    return count;
  }

  /** {@inheritDoc} */
  @Override
  public boolean onCreate()
  {
    // Returns immediately; the database is opened on the first request by getDatabase.
    return true;
  }
}
