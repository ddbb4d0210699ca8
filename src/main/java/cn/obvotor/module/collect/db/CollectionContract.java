/*
 * Defines the schema for three SQLite tables and the content URIs under which they are exposed: a
 * device table and two app tables. Each nested table class pairs a column enum, which holds every
 * column's SQL name and type, with static helpers. These helpers build the CREATE TABLE and INSERT
 * statements from that enum and bind a ContentValues row to a compiled statement. A caller
 * compiles getInsertSql() into an SQLiteStatement and then fills it with bindValues, so the column
 * order in both must stay the same. All three onUpgrade methods share one policy: tables older
 * than version 2 are dropped and rebuilt, and any other version change throws.
 */
package cn.obvotor.module.collect.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * The private constructor keeps outside code from instantiating or subclassing it. The nested
 * table classes can still extend it because they sit inside the same top-level class, and they
 * share BASE_URI through it.
 */
public abstract class CollectionContract {

    /**
     * Authority root for every table URI. Each CONTENT_URI appends a path to this string, so
     * changing the authority here moves all three table URIs with it.
     */
    public static final Uri BASE_URI = Uri.parse(
            "content://com.altetix.sdk.collection.provider.DataCollectionProvider");

    /**
     * Only reachable from the nested subclasses, whose own private constructors keep them from
     * being instantiated too.
     */
    private CollectionContract() {
    }

    public static final class DeviceInfoTable extends CollectionContract {
        /**
         * Holds the simple class name "DeviceInfoTable"; within this class it is used only by the
         * onUpgrade log line.
         */
        private static final String TAG = DeviceInfoTable.class.getSimpleName();

        /**
         * Built by concatenating BASE_URI's string form with "/deviceInfo", and the path segment
         * matches the SQL table name.
         */
        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/deviceInfo");

        /**
         * Projection of every column, listed by hand rather than from values(). A new enum
         * constant therefore also has to be added here, in createTable, in getInsertSql and in
         * bindValues.
         */
        public static final String[] COLUMNS = {
                DeviceInfoColumn.ID.getName(),
                DeviceInfoColumn.IMEI.getName(),
                DeviceInfoColumn.IMSI.getName(),
                DeviceInfoColumn.MAC.getName(),
                DeviceInfoColumn.ICCID.getName(),
                DeviceInfoColumn.OPERATORS.getName(),
                DeviceInfoColumn.VERSION_CODE.getName(),
                DeviceInfoColumn.DEVICE_MODEL.getName(),
                DeviceInfoColumn.LONGITUDE.getName(),
                DeviceInfoColumn.LATITUDE.getName(),
                DeviceInfoColumn.RECORD_TIME.getName(),
                DeviceInfoColumn.SUBMITTED.getName(),
        };

        private DeviceInfoTable() {
        }

        /**
         * Produces "CREATE TABLE IF NOT EXISTS deviceInfo (_id integer, imei text, ..., submitted
         * integer, PRIMARY KEY (_id));". Because of IF NOT EXISTS, calling it on an existing table
         * changes nothing, even if the enum has changed since. Since _id is declared integer and
         * is the only key column, SQLite makes it an alias of the rowid, so a bound id becomes the
         * row id.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS deviceInfo" +
                    " (" +
                    DeviceInfoColumn.ID.getName() + " " +
                    DeviceInfoColumn.ID.getType() +
                    ", " +
                    DeviceInfoColumn.IMEI.getName() + " " +
                    DeviceInfoColumn.IMEI.getType() +
                    ", " +
                    DeviceInfoColumn.IMSI.getName() + " " +
                    DeviceInfoColumn.IMSI.getType() +
                    ", " +
                    DeviceInfoColumn.MAC.getName() + " " +
                    DeviceInfoColumn.MAC.getType() +
                    ", " +
                    DeviceInfoColumn.ICCID.getName() + " " +
                    DeviceInfoColumn.ICCID.getType() +
                    ", " +
                    DeviceInfoColumn.OPERATORS.getName() + " " +
                    DeviceInfoColumn.OPERATORS.getType() +
                    ", " +
                    DeviceInfoColumn.VERSION_CODE.getName() + " " +
                    DeviceInfoColumn.VERSION_CODE.getType() +
                    ", " +
                    DeviceInfoColumn.DEVICE_MODEL.getName() + " " +
                    DeviceInfoColumn.DEVICE_MODEL.getType() +
                    ", " +
                    DeviceInfoColumn.LONGITUDE.getName() + " " +
                    DeviceInfoColumn.LONGITUDE.getType() +
                    ", " +
                    DeviceInfoColumn.LATITUDE.getName() + " " +
                    DeviceInfoColumn.LATITUDE.getType() +
                    ", " +
                    DeviceInfoColumn.RECORD_TIME.getName() + " " +
                    DeviceInfoColumn.RECORD_TIME.getType() +
                    ", " +
                    DeviceInfoColumn.SUBMITTED.getName() + " " +
                    DeviceInfoColumn.SUBMITTED.getType() +
                    ", PRIMARY KEY (" + DeviceInfoColumn.ID.getName() + ")" +
                    ");");
        }

        /**
         * For oldVersion 0 or 1 it logs, drops the table and recreates it empty, so going from 1
         * to 2 loses every row. For oldVersion 2 or higher that differs from newVersion, such as 2
         * to 3, it throws IllegalStateException rather than migrating. Equal versions do nothing.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                Log.i(TAG, "Upgrading from version " + oldVersion + " to " + newVersion +
                        ", data will be lost!");

                // The drop has to come first: createTable uses IF NOT EXISTS and would otherwise
                // keep the old table with its old schema.
                db.execSQL("DROP TABLE IF EXISTS deviceInfo;");
                createTable(db);
            } else if (oldVersion != newVersion) {
                // Reached for any oldVersion of at least 2 that differs from newVersion, including
                // downgrades such as 3 to 2.
                throw new IllegalStateException("Error upgrading the database to version " +
                        newVersion);
            }
        }

        /**
         * The column list follows the exact order bindValues binds in, and there is one
         * placeholder per column (twelve). A new column needs both a name and a "?" here. Plain
         * INSERT has no conflict clause, so executing it with an _id already present fails with a
         * constraint error.
         */
        static String getInsertSql() {
            return "INSERT INTO deviceInfo ( " +
                    DeviceInfoColumn.ID.getName() +
                    ", " +
                    DeviceInfoColumn.IMEI.getName() + ", " +
                    DeviceInfoColumn.IMSI.getName() + ", " +
                    DeviceInfoColumn.MAC.getName() + ", " +
                    DeviceInfoColumn.ICCID.getName() + ", " +
                    DeviceInfoColumn.OPERATORS.getName() + ", " +
                    DeviceInfoColumn.VERSION_CODE.getName() + ", " +
                    DeviceInfoColumn.DEVICE_MODEL.getName() + ", " +
                    DeviceInfoColumn.LONGITUDE.getName() + ", " +
                    DeviceInfoColumn.LATITUDE.getName() + ", " +
                    DeviceInfoColumn.RECORD_TIME.getName() + ", " +
                    DeviceInfoColumn.SUBMITTED.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Fills the twelve parameters of getInsertSql() in the same order. Text columns fall back
         * to "" when their key is absent, so they never store NULL through this path. Numeric
         * columns have no fallback, so every numeric key must be present in values.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {
            // SQLite statement parameters are 1-based. The index runs from 1 for _id to 12 for
            // submitted, and each bind call advances it by one.
            int index = 1;
            // getAsLong returns a Long, or null when the key is missing or its value can't be
            // parsed as a number. Unboxing that null for bindLong throws NullPointerException, so
            // _id is required.
            stmt.bindLong(index++, values.getAsLong(DeviceInfoColumn.ID.getName()));

            // getAsString converts a non-string value to its string form, so a number stored under
            // imei is written as text.
            String imei = values.getAsString(DeviceInfoColumn.IMEI.getName());
            stmt.bindString(index++, imei == null ? "" : imei);

            String imsi = values.getAsString(DeviceInfoColumn.IMSI.getName());
            stmt.bindString(index++, imsi == null ? "" : imsi);

            String mac = values.getAsString(DeviceInfoColumn.MAC.getName());
            stmt.bindString(index++, mac == null ? "" : mac);

            String iccid = values.getAsString(DeviceInfoColumn.ICCID.getName());
            stmt.bindString(index++, iccid == null ? "" : iccid);

            // Unlike the text columns around it, operators is read with getAsLong and bound as a
            // long. A numeric string is parsed, but a missing key throws when unboxed.
            stmt.bindLong(index++, values.getAsLong(DeviceInfoColumn.OPERATORS.getName()));

            String versionCode = values.getAsString(DeviceInfoColumn.VERSION_CODE.getName());
            stmt.bindString(index++, versionCode == null ? "" : versionCode);

            String deviceModel = values.getAsString(DeviceInfoColumn.DEVICE_MODEL.getName());
            stmt.bindString(index++, deviceModel == null ? "" : deviceModel);

            // getAsDouble has the same unboxing rule: longitude and latitude must both be present
            // and numeric, or the bind throws NullPointerException.
            stmt.bindDouble(index++, values.getAsDouble(DeviceInfoColumn.LONGITUDE.getName()));

            stmt.bindDouble(index++, values.getAsDouble(DeviceInfoColumn.LATITUDE.getName()));

            stmt.bindLong(index++, values.getAsLong(DeviceInfoColumn.RECORD_TIME.getName()));

            // submitted gets no default here; whatever value the caller puts in values is stored
            // as is.
            stmt.bindLong(index++, values.getAsLong(DeviceInfoColumn.SUBMITTED.getName()));
        }

        /**
         * Single place that fixes each column's SQL name and type. getName feeds the SQL text and
         * COLUMNS, while getType is used only by createTable. The statements list columns
         * explicitly, so the constant order matters only for readability.
         */
        public enum DeviceInfoColumn {
            ID("_id", "integer"),
            IMEI("imei", "text"),
            IMSI("imsi", "text"),
            MAC("mac", "text"),
            ICCID("iccid", "text"),
            /**
             * Declared integer and bound with bindLong, so its value must be numeric.
             */
            OPERATORS("operators", "integer"),
            VERSION_CODE("versionCode", "text"),
            DEVICE_MODEL("deviceModel", "text"),
            LONGITUDE("longitude", "real"),
            LATITUDE("latitude", "real"),
            RECORD_TIME("recordTime", "integer"),
            SUBMITTED("submitted", "integer");

            /**
             * Holds the SQL column name, which differs from the enum's own name(): for ID,
             * getName() returns "_id" while name() returns "ID".
             */
            private final String name;
            private final String type;

            DeviceInfoColumn(String name, String type) {
                this.name = name;
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * 第三方应用信息表
     */
    public static final class ThirdAppInfoTable extends CollectionContract {

        /**
         * Simple class name used only by this class's onUpgrade log line.
         */
        private static final String TAG = ThirdAppInfoTable.class.getSimpleName();

        /**
         * Appends "/thirdAppInfo" to BASE_URI; the path matches the SQL table name.
         */
        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/thirdAppInfo");

        /**
         * Eight columns, in the same order as getInsertSql and bindValues, maintained by hand like
         * the device projection.
         */
        public static final String[] COLUMNS = {
                ThirdAppInfoColumn.ID.getName(),
                ThirdAppInfoColumn.PACKAGE_NAME.getName(),
                ThirdAppInfoColumn.APP_NAME.getName(),
                ThirdAppInfoColumn.VERSION_CODE.getName(),
                ThirdAppInfoColumn.INSTALLED_TIME.getName(),
                ThirdAppInfoColumn.UNINSTALLED_TIME.getName(),
                ThirdAppInfoColumn.RECORD_TIME.getName(),
                ThirdAppInfoColumn.SUBMITTED.getName(),
        };

        private ThirdAppInfoTable() {
        }

        /**
         * Produces "CREATE TABLE IF NOT EXISTS thirdAppInfo (_id integer, packageName text,
         * appName text, versionCode text, installedTime integer, uninstalledTime integer,
         * recordTime integer, submitted integer, PRIMARY KEY (_id));". With IF NOT EXISTS, an
         * existing table is left unchanged.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS thirdAppInfo" +
                    " (" +
                    ThirdAppInfoColumn.ID.getName() + " " +
                    ThirdAppInfoColumn.ID.getType() +
                    ", " +
                    ThirdAppInfoColumn.PACKAGE_NAME.getName() + " " +
                    ThirdAppInfoColumn.PACKAGE_NAME.getType() +
                    ", " +
                    ThirdAppInfoColumn.APP_NAME.getName() + " " +
                    ThirdAppInfoColumn.APP_NAME.getType() +
                    ", " +
                    ThirdAppInfoColumn.VERSION_CODE.getName() + " " +
                    ThirdAppInfoColumn.VERSION_CODE.getType() +
                    ", " +
                    ThirdAppInfoColumn.INSTALLED_TIME.getName() + " " +
                    ThirdAppInfoColumn.INSTALLED_TIME.getType() +
                    ", " +
                    ThirdAppInfoColumn.UNINSTALLED_TIME.getName() + " " +
                    ThirdAppInfoColumn.UNINSTALLED_TIME.getType() +
                    ", " +
                    ThirdAppInfoColumn.RECORD_TIME.getName() + " " +
                    ThirdAppInfoColumn.RECORD_TIME.getType() +
                    ", " +
                    ThirdAppInfoColumn.SUBMITTED.getName() + " " +
                    ThirdAppInfoColumn.SUBMITTED.getType() +
                    ", PRIMARY KEY (" + ThirdAppInfoColumn.ID.getName() + ")" +
                    ");");
        }

        /**
         * Same policy as DeviceInfoTable.onUpgrade, but it touches only thirdAppInfo. Upgrading
         * every table means calling all three methods.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                Log.i(TAG, "Upgrading from version " + oldVersion + " to " + newVersion +
                        ", data will be lost!");

                // Dropped first so that createTable, which skips existing tables, actually builds
                // the new schema.
                db.execSQL("DROP TABLE IF EXISTS thirdAppInfo;");
                createTable(db);
            } else if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " +
                        newVersion);
            }
        }

        /**
         * Eight columns with eight placeholders, in bindValues' order. A duplicate _id fails the
         * insert because there is no conflict clause.
         */
        static String getInsertSql() {
            return "INSERT INTO thirdAppInfo ( " +
                    ThirdAppInfoColumn.ID.getName() +
                    ", " +
                    ThirdAppInfoColumn.PACKAGE_NAME.getName() + ", " +
                    ThirdAppInfoColumn.APP_NAME.getName() + ", " +
                    ThirdAppInfoColumn.VERSION_CODE.getName() + ", " +
                    ThirdAppInfoColumn.INSTALLED_TIME.getName() + ", " +
                    ThirdAppInfoColumn.UNINSTALLED_TIME.getName() + ", " +
                    ThirdAppInfoColumn.RECORD_TIME.getName() + ", " +
                    ThirdAppInfoColumn.SUBMITTED.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Binds parameters 1 to 8 in getInsertSql's order. The three text columns fall back to "",
         * and the five numeric columns must all be present.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(ThirdAppInfoColumn.ID.getName()));

            String packageName = values.getAsString(ThirdAppInfoColumn.PACKAGE_NAME.getName());
            stmt.bindString(index++, packageName == null ? "" : packageName);

            String appName = values.getAsString(ThirdAppInfoColumn.APP_NAME.getName());
            stmt.bindString(index++, appName == null ? "" : appName);

            String versionCode = values.getAsString(ThirdAppInfoColumn.VERSION_CODE.getName());
            stmt.bindString(index++, versionCode == null ? "" : versionCode);

            // Both times are read with getAsLong and bound as longs with no fallback. A row
            // without an uninstall time therefore still needs a numeric value under that key, or
            // unboxing throws.
            stmt.bindLong(index++, values.getAsLong(ThirdAppInfoColumn.INSTALLED_TIME.getName()));
            stmt.bindLong(index++, values.getAsLong(ThirdAppInfoColumn.UNINSTALLED_TIME.getName()));

            stmt.bindLong(index++, values.getAsLong(ThirdAppInfoColumn.RECORD_TIME.getName()));
            stmt.bindLong(index++, values.getAsLong(ThirdAppInfoColumn.SUBMITTED.getName()));
        }

        /**
         * Same column names as MountedSdkAppInfoColumn, but installedTime and uninstalledTime are
         * integer here and text there.
         */
        public enum ThirdAppInfoColumn {
            ID("_id", "integer"),
            PACKAGE_NAME("packageName", "text"),
            APP_NAME("appName", "text"),
            VERSION_CODE("versionCode", "text"),
            /**
             * integer here, matching the bindLong calls in bindValues.
             */
            INSTALLED_TIME("installedTime", "integer"),
            UNINSTALLED_TIME("uninstalledTime", "integer"),
            RECORD_TIME("recordTime", "integer"),
            SUBMITTED("submitted", "integer");

            private final String name;
            private final String type;

            ThirdAppInfoColumn(String name, String type) {
                this.name = name;
                this.type = type;
            }

            public String getName() {
                return name;
            }
            public String getType() {
                return type;
            }
        }
    }

    /**
     * sdk挂载应用的信息表
     */
    public static final class MountedSdkAppInfoTable extends CollectionContract {
        /**
         * Simple class name used only by this class's onUpgrade log line.
         */
        private static final String TAG = MountedSdkAppInfoTable.class.getSimpleName();

        /**
         * Appends "/mountedSdkAppInfo" to BASE_URI; the path matches the SQL table name.
         */
        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/mountedSdkAppInfo");

        /**
         * Eight columns in the same order as getInsertSql and bindValues.
         */
        public static final String[] COLUMNS = {
                MountedSdkAppInfoColumn.ID.getName(),
                MountedSdkAppInfoColumn.PACKAGE_NAME.getName(),
                MountedSdkAppInfoColumn.APP_NAME.getName(),
                MountedSdkAppInfoColumn.VERSION_CODE.getName(),
                MountedSdkAppInfoColumn.INSTALLED_TIME.getName(),
                MountedSdkAppInfoColumn.UNINSTALLED_TIME.getName(),
                MountedSdkAppInfoColumn.RECORD_TIME.getName(),
                MountedSdkAppInfoColumn.SUBMITTED.getName(),
        };

        private MountedSdkAppInfoTable() {
        }

        /**
         * Same layout as thirdAppInfo, except installedTime and uninstalledTime are created as
         * text, following the enum's types.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS mountedSdkAppInfo" +
                    " (" +
                    MountedSdkAppInfoColumn.ID.getName() + " " +
                    MountedSdkAppInfoColumn.ID.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.PACKAGE_NAME.getName() + " " +
                    MountedSdkAppInfoColumn.PACKAGE_NAME.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.APP_NAME.getName() + " " +
                    MountedSdkAppInfoColumn.APP_NAME.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.VERSION_CODE.getName() + " " +
                    MountedSdkAppInfoColumn.VERSION_CODE.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.INSTALLED_TIME.getName() + " " +
                    MountedSdkAppInfoColumn.INSTALLED_TIME.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.UNINSTALLED_TIME.getName() + " " +
                    MountedSdkAppInfoColumn.UNINSTALLED_TIME.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.RECORD_TIME.getName() + " " +
                    MountedSdkAppInfoColumn.RECORD_TIME.getType() +
                    ", " +
                    MountedSdkAppInfoColumn.SUBMITTED.getName() + " " +
                    MountedSdkAppInfoColumn.SUBMITTED.getType() +
                    ", PRIMARY KEY (" + MountedSdkAppInfoColumn.ID.getName() + ")" +
                    ");");
        }

        /**
         * Same drop-and-recreate rule for versions below 2 and the same exception for other
         * version changes, applied only to mountedSdkAppInfo.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                Log.i(TAG, "Upgrading from version " + oldVersion + " to " + newVersion +
                        ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS mountedSdkAppInfo;");
                createTable(db);
            } else if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " +
                        newVersion);
            }
        }

        /**
         * Eight columns with eight placeholders, in bindValues' order.
         */
        static String getInsertSql() {
            return "INSERT INTO mountedSdkAppInfo ( " +
                    MountedSdkAppInfoColumn.ID.getName() +
                    ", " +
                    MountedSdkAppInfoColumn.PACKAGE_NAME.getName() + ", " +
                    MountedSdkAppInfoColumn.APP_NAME.getName() + ", " +
                    MountedSdkAppInfoColumn.VERSION_CODE.getName() + ", " +
                    MountedSdkAppInfoColumn.INSTALLED_TIME.getName() + ", " +
                    MountedSdkAppInfoColumn.UNINSTALLED_TIME.getName() + ", " +
                    MountedSdkAppInfoColumn.RECORD_TIME.getName() + ", " +
                    MountedSdkAppInfoColumn.SUBMITTED.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * Differs from ThirdAppInfoTable.bindValues in the two time columns. They are read with
         * getAsString and bound as text, so a missing time becomes "" instead of throwing, and a
         * Long such as 1500 is stored as the text "1500".
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(MountedSdkAppInfoColumn.ID.getName()));

            String packageName = values.getAsString(MountedSdkAppInfoColumn.PACKAGE_NAME.getName());
            stmt.bindString(index++, packageName == null ? "" : packageName);

            String appName = values.getAsString(MountedSdkAppInfoColumn.APP_NAME.getName());
            stmt.bindString(index++, appName == null ? "" : appName);

            String versionCode = values.getAsString(MountedSdkAppInfoColumn.VERSION_CODE.getName());
            stmt.bindString(index++, versionCode == null ? "" : versionCode);

            // getAsString turns a numeric value into its decimal text, which fits the column's
            // text type.
            String installedTime = values.getAsString(MountedSdkAppInfoColumn.INSTALLED_TIME.getName());
            stmt.bindString(index++, installedTime == null ? "" : installedTime);

            // Same conversion as installedTime, with "" stored when the key is absent.
            String uninstalledTime = values.getAsString(MountedSdkAppInfoColumn.UNINSTALLED_TIME.getName());
            stmt.bindString(index++, uninstalledTime == null ? "" : uninstalledTime);

            stmt.bindLong(index++, values.getAsLong(MountedSdkAppInfoColumn.RECORD_TIME.getName()));
            stmt.bindLong(index++, values.getAsLong(MountedSdkAppInfoColumn.SUBMITTED.getName()));
        }

        /**
         * Column names and SQL types for mountedSdkAppInfo. Only the two time columns differ in
         * type from ThirdAppInfoColumn.
         */
        public enum MountedSdkAppInfoColumn {
            ID("_id", "integer"),
            PACKAGE_NAME("packageName", "text"),
            APP_NAME("appName", "text"),
            VERSION_CODE("versionCode", "text"),
            /**
             * text rather than integer, which matches the string binding in bindValues.
             */
            INSTALLED_TIME("installedTime", "text"),
            UNINSTALLED_TIME("uninstalledTime", "text"),
            RECORD_TIME("recordTime", "integer"),
            SUBMITTED("submitted", "integer");

            private final String name;
            private final String type;

            MountedSdkAppInfoColumn(String name, String type) {
                this.name = name;
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }
}
