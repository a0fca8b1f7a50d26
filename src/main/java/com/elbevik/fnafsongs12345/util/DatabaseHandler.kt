/*
 * Keeps a list of favorite content entries in one SQLite table. The table is created on first
 * open, and on a version upgrade it is dropped and created again. Callers add a ContentEntity,
 * read all rows or the rows with a given name, and delete by name. Each of these calls gets the
 * writable database itself, and only the add and remove paths close it afterwards. The read loops
 * map each row back to a ContentEntity by column position. A nested single-instance enum holds one
 * helper and connection and opens and closes them as a pair.
 */
package com.elbevik.fnafsongs12345.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.elbevik.fnafsongs12345.entity.ContentEntity

class DatabaseHandler(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // The column order set here (id, name, path, category, type, mp3 path) is the one the read
        // methods rely on when they fetch columns 0 to 5 by index.
        val CREATE_FAVORITE_TABLE = ("CREATE TABLE "
                + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTENT_NAME + " TEXT," + KEY_CONTENT_PATH
                + " TEXT, " + KEY_CONTENT_CATEGORY + " TEXT," + KEY_CONTENT_TYPE + " TEXT, " + KEY_CONTENT_MP3PATH
                + " TEXT)")
        db.execSQL(CREATE_FAVORITE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade discards all saved favorites, and onCreate then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    // Adding new content
    fun AddtoFavorite(contentSave: ContentEntity) {
        val db = this.writableDatabase

        val values = ContentValues()
        values.put(KEY_CONTENT_NAME, contentSave.name) // Content name
        values.put(KEY_CONTENT_PATH, contentSave.path) // Content path
        values.put(KEY_CONTENT_CATEGORY, contentSave.category) // Content category
        values.put(KEY_CONTENT_TYPE, contentSave.type) // Content type
        values.put(KEY_CONTENT_MP3PATH, contentSave.pathMp3) // Content mp3 path

        // Inserting Row
        db.insert(TABLE_NAME, null, values)
        db.close() // Closing database connection
    }

    // Getting All Content
    fun getAllData(): ArrayList<ContentEntity> {

        val dataList = ArrayList<ContentEntity>()

        val selectQuery = "SELECT * FROM $TABLE_NAME"
        val db = this.writableDatabase
        val cursor = db.rawQuery(selectQuery, null)

        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {

                val entity = ContentEntity()
                // The integer id is read as text and then parsed back to an Int.
                entity.id = Integer.parseInt(cursor.getString(0))
                entity.name = cursor.getString(1)
                entity.path = cursor.getString(2)
                entity.category = cursor.getString(3)
                entity.type = cursor.getString(4)
                entity.pathMp3 = cursor.getString(5)

                dataList.add(entity)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return dataList
    }


    // Getting favourite rows with the given name
    fun getFavRow(name: String): List<ContentEntity> {

        val dataList = ArrayList<ContentEntity>()

        // The literal contentname is the same column as KEY_CONTENT_NAME. The name is bound as a
        // parameter, so it is matched as text, and each duplicate row gives its own entity.
        val selectQuery = "SELECT * FROM $TABLE_NAME WHERE contentname=?"
        val db = this.writableDatabase
        val cursor = db.rawQuery(selectQuery, arrayOf(name))

        if (cursor.moveToFirst()) {
            do {

                val entity = ContentEntity()
                entity.id = Integer.parseInt(cursor.getString(0))
                entity.name = cursor.getString(1)
                entity.path = cursor.getString(2)
                entity.category = cursor.getString(3)
                entity.type = cursor.getString(4)
                entity.pathMp3 = cursor.getString(5)

                dataList.add(entity)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return dataList
    }

    // Delete
    fun RemoveFav(name: String) {
        val db = this.writableDatabase
        // Removes every row with this name, so duplicate favorites of one name are all deleted
        // together.
        db.delete(TABLE_NAME, "$KEY_CONTENT_NAME = ?", arrayOf(name))
        db.close()
    }

    /**
     * Single shared holder. init must run before closeDatabase, because dbHelper is lateinit.
     */
    enum class DatabaseManager {
        INSTANCE;

        internal lateinit var dbHelper: DatabaseHandler
        // Database object
        private var db: SQLiteDatabase? = null
        var isDatabaseClosed = true
            private set

        fun init(context: Context) {
            dbHelper = DatabaseHandler(context)
            // If init is called again while the connection is open, it replaces dbHelper but keeps
            // the earlier db connection.
            if (isDatabaseClosed) {
                isDatabaseClosed = false
                db = dbHelper.writableDatabase
            }
        }

        fun closeDatabase() {
            // The flag makes a second close call do nothing.
            if (!isDatabaseClosed && db != null) {
                isDatabaseClosed = true
                db!!.close()
                dbHelper.close()
            }
        }
    }

    /**
     * Schema names shared by table creation, the queries and the delete.
     */
    companion object {

        // Database Version
        private val DATABASE_VERSION = 1

        // Database Name
        private val DATABASE_NAME = "AddtoFav"

        // Favorites table name
        private val TABLE_NAME = "Favorite"

        // Table column names
        private val KEY_ID = "id"
        private val KEY_CONTENT_NAME = "contentname"
        private val KEY_CONTENT_PATH = "contentpath"
        private val KEY_CONTENT_CATEGORY = "contentcategory"
        private val KEY_CONTENT_TYPE = "contenttype"
        private val KEY_CONTENT_MP3PATH = "contentmp3path"
    }
}
