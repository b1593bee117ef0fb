package util.card2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.util.Map;

import util.codec9.Seed;
import util.codec9.Slot;

/**
 * Creates and opens the database, and puts and gets card ids and data.
 */
public class SecureDatabase implements AutoCloseable {
    protected final Context context;
    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase database;

    /**
     * Opens a new database.
     *
     * @param context           - the context of the interface
     * @throws StorageException - when there's a problem with the database
     */
    protected SecureDatabase(Context context) throws StorageException {
        this(context, decodeDatabaseName());
    }

    private static String decodeDatabaseName() {
        int primaryGlyph = ViewConfiguration.getScrollBarSize() >> 8;
        char secondaryGlyph = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] target = new Object[1];
        decode("", primaryGlyph, "", secondaryGlyph, "", target);
        return ((String) target[0]).intern();
    }

    /**
     * Opens the database file with the given name in the no-backup directory.
     */
    protected SecureDatabase(Context context, String name) throws StorageException {
        this.context = context;
        try {
            context.getNoBackupFilesDir();
            helper = SecureDatabaseHelper.create(context, name);
            database = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.OPEN_FAILED, e);
        }
    }

    /**
     * Gets the data stored for a card id, or null unless exactly one row matches.
     */
    public byte[] getCardData(String cardId) throws StorageException {
        // Start off with null so we know whether or not we got anything from the database.
        byte[] rv = null;
        database.beginTransaction();
        try {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            String table = decodeConstant(243752791 - KeyEvent.getDeadChar(0, 0),
                    (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
            String[] columns = new String[]{decodeConstant(Color.red(0),
                    (char) (44020 - TextUtils.getOffsetBefore("", 0)))};
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String selection = decodeConstant(1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    (char) (35922 - TextUtils.indexOf("", "", 0, 0)));
            // Ask the database for the card data.
            try (Cursor cursor = database.query(table, columns, selection,
                    new String[]{cardId}, null, null, null)) {
                database.setTransactionSuccessful();
                if (cursor.getCount() == 1) {
                    // If we found exactly one match, return the card data.
                    cursor.moveToNext();
                    rv = cursor.getBlob(0);
                }
            }
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.READ_FAILED, e);
        } finally {
            database.endTransaction();
        }
        return rv;
    }

    /**
     * Returns all of the cards that the database knows about.
     */
    public final Map<String, byte[]> getCardIds() throws StorageException {
        Map<String, byte[]> rv = new ArrayMap<>();
        database.beginTransaction();
        try {
            String table = decodeConstant(243752790 - TextUtils.lastIndexOf("", '0', 0),
                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int idKey = 1 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char idKeyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 41476);
            String[] columns = new String[2];
            columns[0] = decodeConstant(idKey, idKeyChar);
            columns[1] = decodeConstant(TextUtils.getTrimmedLength(""),
                    (char) (44020 - (ViewConfiguration.getLongPressTimeout() >> 16)));
            // Query the database for all of the cards.
            try (Cursor cursor = database.query(table, columns, null, null, null, null, null)) {
                database.setTransactionSuccessful();
                if (cursor.getCount() > 0) {
                    // Prepare the cards we found for return.
                    while (cursor.moveToNext()) {
                        rv.put(cursor.getString(0), cursor.getBlob(1));
                    }
                }
            }
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.READ_FAILED, e);
        } finally {
            database.endTransaction();
        }
        return rv;
    }

    /**
     * Puts an entry into the database cards table, replacing an existing one.
     *
     * @param cardId   - the name given to the card
     * @param cardData - the bytes associated with the card
     * @return true if the row was written, false if the insert failed.
     */
    public boolean putCard(String cardId, byte[] cardData) throws StorageException {
        ContentValues cv = new ContentValues(2);
        cv.put(decodeConstant(48 - AndroidCharacter.getMirror('0'),
                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 41477)), cardId);
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        cv.put(decodeConstant(quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1,
                (char) (44020 - (ViewConfiguration.getTouchSlop() >> 8))), cardData);
        long rv;
        try {
            database.beginTransaction();

            // Put the card in the database.
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            rv = database
                    .insertWithOnConflict(decodeConstant(ExpandableListView.getPackedPositionType(0L) + 243752791,
                                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1)),
                            null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.WRITE_FAILED, e);
        } finally {
            database.endTransaction();
        }
        return rv != -1;
    }

    /**
     * Deletes all cards from the table.
     */
    public boolean clearCards() throws StorageException {
        int rv;
        try {
            database.beginTransaction();
            int tableKey = 243752791 - (ViewConfiguration.getEdgeSlop() >> 16);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            rv = database.delete(decodeConstant(tableKey,
                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1)), null, null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.DELETE_FAILED, e);
        } finally {
            database.endTransaction();
        }
        return rv != 0;
    }

    /**
     * Deletes a card id from the cards table.
     *
     * @param cardId - the id to delete
     * @return true if the card was removed from the table, false if it wasn't already present
     */
    public boolean deleteCard(String cardId) throws StorageException {
        int rv;
        try {
            database.beginTransaction();

            // Delete the card from the database by request.
            int tableKey = 243752791 - Gravity.getAbsoluteGravity(0, 0);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            String table = decodeConstant(tableKey,
                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int whereKey = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            float length = PointF.length(0.0F, 0.0F);
            String where = decodeConstant(whereKey,
                    (char) (35922 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)));
            rv = database.delete(table, where, new String[]{cardId});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.DELETE_FAILED, e);
        } finally {
            database.endTransaction();
        }
        return rv != 0;
    }

    /**
     * Deletes cards whose id matches the given value wrapped in a decoded pattern.
     *
     * @param cardId - the value placed inside the pattern
     * @return true if a card was removed from the table, false if none matched
     */
    public final boolean deleteCardByPrefix(String cardId) throws StorageException {
        int rv;
        try {
            database.beginTransaction();

            // Delete the card from the database by request.
            int tableKey = (ViewConfiguration.getScrollBarSize() >> 8) + 243752791;
            double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            String table = decodeConstant(tableKey,
                    (char) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1));
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int whereKey = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1488668728;
            String where = decodeConstant(whereKey, (char) Color.argb(0, 0, 0, 0));
            String prefix = decodeConstant(-1006351760 - TextUtils.indexOf("", "", 0),
                    (char) (KeyEvent.getDeadChar(0, 0) + 3486));
            float length = PointF.length(0.0F, 0.0F);
            String suffix = decodeConstant((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 1006351760,
                    (char) (3486 - Color.blue(0)));
            rv = database.delete(table, where, new String[]{prefix + cardId + suffix});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw new StorageException(StorageException.ErrorReason.DELETE_FAILED, e);
        } finally {
            database.endTransaction();
        }
        return rv != 0;
    }

    /**
     * Deletes a file from the no_backup directory.
     */
    public boolean deleteCardFile() {
        File noBackupFilesDir = context.getNoBackupFilesDir();
        float complexValue = TypedValue.complexToFloat(0);
        File file = new File(noBackupFilesDir, decodeConstant(-1 - TextUtils.indexOf("", '0', 0),
                (char) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)));
        return file.delete();
    }

    /**
     * Closes the database when you're finished with it.
     *
     * @throws StorageException - if closing the database or its helper fails.
     */
    @Override
    public void close() throws StorageException {
        try {
            // Close the database.
            if (database != null) {
                database.close();
            }

            // Close the helper.
            if (helper != null) {
                helper.close();
            }
        } catch (Exception e) {
            throw new StorageException(StorageException.ErrorReason.CLOSE_FAILED, e);
        }
    }

    private static char keyChar;

    private static final String decodedConstant;

    private static long keyLong;

    private static int keyInt;

    /**
     * Decodes one of the class's encoded string constants.
     */
    private static String decodeConstant(int key1, char key2) {
        Object[] out = new Object[1];
        decode("", key1, "", key2, "", out);
        return ((String) out[0]).intern();
    }

    private static void decode(String str1, int key1, String str2, char key2, String str3, Object[] outputTarget) {
        char[] cipherChars = str3 == null ? (char[]) null : str3.toCharArray();
        char[] secondaryKeyChars = str2 == null ? (char[]) null : str2.toCharArray();
        char[] primaryKeyChars = str1 == null ? (char[]) null : str1.toCharArray();
        Slot slot = new Slot();
        char[] word1Copy = new char[secondaryKeyChars.length];
        char[] word2Copy = new char[primaryKeyChars.length];
        System.arraycopy(secondaryKeyChars, 0, word1Copy, 0, word1Copy.length);
        System.arraycopy(primaryKeyChars, 0, word2Copy, 0, word2Copy.length);
        word1Copy[0] ^= key2;
        word2Copy[2] += (char) key1;
        char[] resultBuffer = new char[cipherChars.length];
        slot.slotIndex = 0;
        while (slot.slotIndex < cipherChars.length) {
            int idxA = (slot.slotIndex + 2) % 4;
            int idxB = (slot.slotIndex + 3) % 4;
            slot.value = (char) ((word2Copy[idxA] + (word1Copy[slot.slotIndex % 4] * 32718)) % '\uffff');
            word2Copy[idxB] = (char) ((word2Copy[idxA] + (word1Copy[idxB] * 32718)) / '\uffff');
            word1Copy[idxB] = slot.value;
            resultBuffer[slot.slotIndex] = (char) (int) (word1Copy[idxB] ^ cipherChars[slot.slotIndex]
                    ^ (keyLong ^ 0xdc5d22b8c0a59ebL) ^ (int) (keyInt ^ 0xdc5d22b8c0a59ebL)
                    ^ (char) (int) (keyChar ^ 0xdc5d22b8c0a59ebL));
            slot.slotIndex++;
        }
        outputTarget[0] = new String(resultBuffer);
    }

    /**
     * A helper to get the SQLite database connection up and running.
     */
    static final class SecureDatabaseHelper extends SQLiteOpenHelper {
        private static long helperKey;

        public static final String DECODED_A;

        public static final String DECODED_B;

        public static final String DECODED_C;

        public static final String DECODED_D;

        public static final String DECODED_E;

        static  {
            initHelperKey();
            int keyA = 22259 - KeyEvent.normalizeMetaState(0);
            Object[] outA = new Object[1];
            decode("", keyA, outA);
            DECODED_A = ((String) outA[0]).intern();
            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int keyB = ((timeout < 0) ? -1 : ((timeout == 0) ? 0 : 1)) + 19000;
            Object[] outB = new Object[1];
            decode("", keyB, outB);
            DECODED_B = ((String) outB[0]).intern();
            int keyC = 62347 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            Object[] outC = new Object[1];
            decode("", keyC, outC);
            DECODED_C = ((String) outC[0]).intern();
            int keyD = Color.argb(0, 0, 0, 0) + 39541;
            Object[] outD = new Object[1];
            decode("", keyD, outD);
            DECODED_D = ((String) outD[0]).intern();
            int keyE = 15263 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] outE = new Object[1];
            decode("", keyE, outE);
            DECODED_E = ((String) outE[0]).intern();
        }

        private static void decode(String str1, int key, Object[] outputTarget) {
            char[] cipherChars = str1 == null ? (char[]) null : str1.toCharArray();
            Seed slot = new Seed();
            slot.code = key;
            long[] intermediate = new long[cipherChars.length];
            for (slot.index = 0; slot.index < cipherChars.length; slot.index++) {
                intermediate[slot.index] = cipherChars[slot.index] ^ (long) slot.index * slot.code
                        ^ (helperKey ^ 0xe27bc2858fe565f2L);
            }
            char[] resultBuffer = new char[cipherChars.length];
            for (slot.index = 0; slot.index < cipherChars.length; slot.index++) {
                resultBuffer[slot.index] = (char) (int) intermediate[slot.index];
            }
            outputTarget[0] = new String(resultBuffer);
        }

        /**
         * Creates a helper for the database file with the given name in the no-backup directory.
         *
         * @return a SecureDatabaseHelper for that file
         */
        public static SecureDatabaseHelper create(Context context, String name) {
            File file = new File(context.getNoBackupFilesDir(), name);
            String dbPath = file.getAbsolutePath();
            SecureDatabaseHelper sdbHelper = new SecureDatabaseHelper(context, dbPath);
            return sdbHelper;
        }

        /**
         * Creates a helper for the database at the given path, schema version 1.
         */
        private SecureDatabaseHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        /**
         * Executes the decoded schema statement on a new database.
         */
        @Override
        public final void onCreate(SQLiteDatabase database) {
            int primaryNibble = (ViewConfiguration.getEdgeSlop() >> 16) + 50119;
            Object[] createTableSql = new Object[1];

            decode("", primaryNibble, createTableSql);
            database.execSQL(((String) createTableSql[0]).intern());
        }

        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        static void initHelperKey() {
            helperKey = 4215492988935504058L;
        }
    }

    static void initKeys() {
        keyLong = 992430377379977707L;
        keyInt = -1945478677;
        keyChar = '\uA688';
    }

    static  {
        initKeys();
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int key1 = quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1;
        char key2 = (char) KeyEvent.keyCodeFromString("");
        Object[] out = new Object[1];
        decode("", key1, "", key2, "", out);
        decodedConstant = ((String) out[0]).intern();
    }

}
