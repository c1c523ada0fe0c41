/*
 * Caches document thumbnails and their text metadata in one SQLite table, keyed by each file's
 * parent directory and file name. saveThumbnail looks up an existing row with findIdByFile, then
 * either inserts a new row or updates its text columns. Both paths finish by calling
 * setThumbnailData, which writes the image bytes as a separate update. The readers (getThumbnail,
 * getThumbnailInfo, getThumbnailInfoByPath and isModified) run the same path-and-filename SELECT
 * and use only the first row it returns. Each method opens its own handle from the shared static
 * helper and closes the helper and the handle in a finally block, so no connection is held between
 * calls; errors are logged and turned into null, false or a sentinel id.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.ui.AppLog;

import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.DatabaseHelper;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.PLFile;
import com.privenex.porting.db.ColumnSpec;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.TableSchema;

import java.io.File;

public class ThumbnailManager
{
	/**
	 * Volatile so that the double-checked locking in getInstance never lets another thread see a
	 * half-built instance.
	 */
	private static volatile ThumbnailManager instance = null;

	/**
	 * Static, so every ThumbnailManager shares it; only the private constructor assigns it, so an
	 * object made with the public constructor depends on getInstance having run first.
	 */
	private static ThumbnailDbHelper dbHelper;

	public ThumbnailManager() {
	}

	/**
	 * Because of the double check in getInstance, this runs at most once per process, and the
	 * context from that first call is the one the helper keeps.
	 */
	private ThumbnailManager( Context context ) {
		dbHelper = new ThumbnailDbHelper( context );
	}

	// Doubles embedded quotes so a value stays inside its double-quoted SQL literal
	private static String escapeQuotes( String value ) {
		if ( value == null )
			return null;

		// Example: a"b becomes a""b, which reads back as a"b when it sits between the surrounding
		// double quotes.
		return value.replace( "\"", "\"\"" );
	}

	/**
	 * Returns null when there are no bytes or when decoding runs out of memory; in that case a
	 * toast tells the user, using a string resource.
	 */
	private Bitmap decodeThumbnail( Context context, byte[] arrData ) {
		Bitmap retImg = null;

		if ( arrData == null )
			return null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;

			retImg = BitmapFactory.decodeByteArray( arrData, 0, arrData.length, options );
		}
		catch ( OutOfMemoryError e ) {
			AppLog.logStackTrace( e.getStackTrace() );
			Toast.makeText( context.getApplicationContext(), context.getResources().getString( StringIds.cm_not_enough_memory ), Toast.LENGTH_LONG ).show();
		}
		return retImg;
	}

	// Returns the row id, -1 when no row exists, -2 on error
	private int findIdByFile( PLFile plFile ) {
		// Starts at -2 so that an exception thrown before the lookup completes reports an error
		// rather than "not found".
		int retId = -2;
		DatabaseWrapper db = null;

		String plFilePath = plFile.getPath();
		int delimiterPos = plFilePath.lastIndexOf( "/" );

		// Keeps only the parent directory, e.g. /sdcard/docs/a.docx becomes /sdcard/docs, the same
		// form insertThumbnail stores in the path column; a path with no slash is used whole.
		if ( delimiterPos != -1 )
			plFilePath = plFilePath.substring( 0, plFilePath.lastIndexOf( "/" ) );

		try {
			db = dbHelper.openReadable();

			String query = "SELECT * FROM Thumbnails" + " WHERE path=\"" + escapeQuotes( plFilePath ) + "\"" + "   AND filename=\"" + escapeQuotes( plFile.getName() ) + "\"";

			int foundId = -1;

			try (Cursor cursor = db.rawQuery( query, null )) {
				// Only the first matching row is read; any further rows with the same path and
				// filename are ignored.
				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					foundId = cursor.getInt( getColumnIndex( cursor, "_id" ) );
				}
			}

			retId = foundId;
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}

		return retId;
	}

	// Returns the row id, -1 when no row exists, -2 on error or when the path has no separator
	private int findIdByPath( String path ) {
		int retId = -2;
		DatabaseWrapper db = null;

		// With no slash there is no directory to match, so this returns -2 before opening the
		// database, and deleteThumbnail then does nothing.
		int delimiterPos = path.lastIndexOf( "/" );

		if ( delimiterPos == -1 ) {
			return retId;
		}

		// Example: /sdcard/docs/a.docx splits into filename a.docx and path /sdcard/docs.
		String filename = path.substring( delimiterPos + 1 );
		path = path.substring( 0, delimiterPos );

		try {
			db = dbHelper.openReadable();

			String query = "SELECT * FROM Thumbnails" + " WHERE path=\"" + escapeQuotes( path ) + "\"" + "   AND filename=\"" + escapeQuotes( filename ) + "\"";

			int foundId = -1;

			try (Cursor cursor = db.rawQuery( query, null )) {
				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					foundId = cursor.getInt( getColumnIndex( cursor, "_id" ) );
				}
			}

			retId = foundId;
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}

		return retId;
	}

	/**
	 * Returns -1 for a null cursor; otherwise it returns the cursor's own lookup, which is also -1
	 * for an unknown column.
	 */
	private int getColumnIndex( Cursor cursor, String name ) {
		if ( null == cursor )
			return -1;

		return cursor.getColumnIndex( name );
	}

	/**
	 * Later calls return the existing instance and ignore the context they pass.
	 */
	public static ThumbnailManager getInstance( Context context ) {
		if ( instance == null ) {
			synchronized ( ThumbnailManager.class ) {
				if ( instance == null ) {
					instance = new ThumbnailManager( context );
				}
			}
		}
		return instance;
	}

	/**
	 * Writes a new row with the text metadata and file timestamp, then stores the image through
	 * setThumbnailData.
	 */
	private void insertThumbnail( PLFile plFile, byte[] arrData, String title, String writer, String lastEditor, int page, int word ) {
		DatabaseWrapper db = null;

		try {
			db = dbHelper.openWritable();

			String filename = plFile.getName();
			String path = plFile.getPath();
			int delimiterPos = path.lastIndexOf( "/" );

			if ( delimiterPos != -1 )
				path = path.substring( 0, path.lastIndexOf( "/" ) );

			// Concatenating this null reference writes the SQL keyword null, so the row starts
			// with no image until setThumbnailData fills it.
			String thumbnailData = null;
			// The values are positional and follow buildSchema's column order, after a leading
			// null for _id, so any change to the ColumnSpec list must also be made here; storageid
			// and storagename are always empty strings.
			String query = "INSERT INTO Thumbnails " + "VALUES ( " // TABLE NAME
					+ "null, " // _id
					+ "\"" + escapeQuotes( filename ) + "\", " // filename
					+ "\"" + escapeQuotes( path ) + "\", " // path
					+ "\"\", " // storageid
					+ "\"\", " // storagename
					+ "\"" + escapeQuotes( title ) + "\", " // title
					+ "\"" + escapeQuotes( writer ) + "\", " // writer
					+ "\"" + escapeQuotes( lastEditor ) + "\", " // last_editor
					+ "\"" + page + "\", " // page
					+ "\"" + word + "\", " // word
					+ plFile.lastModified() + ", " // last_modified
					+ thumbnailData // thumbnail_data
					+ ");";

			db.execSQL( query );

			// This second write matches rows on path and filename, so it depends on the row
			// inserted just above.
			setThumbnailData( plFile, arrData );
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}
	}

	/**
	 * Only title, writer and last editor reach the holder, as first, second and third text; docId,
	 * page and word are accepted but not stored.
	 */
	private TextHolder createThumbnailInfo( int docId, String title, String writer, String last_editor, int page, int word ) {
		TextHolder retInfo = new TextHolder();

		retInfo.secondText = writer;
		retInfo.firstText = title;
		retInfo.thirdText = last_editor;

		return retInfo;
	}

	/**
	 * Targets the row by the Id that findIdByFile found, but the image update that follows matches
	 * on path and filename instead.
	 */
	private void updateThumbnail( PLFile plFile, byte[] arrData, String title, String writer, String lastEditor, int page, int word, int Id ) {
		DatabaseWrapper db = null;

		try {
			db = dbHelper.openWritable();

			String query = "UPDATE Thumbnails " + "  SET last_modified=" + plFile.lastModified() + ", title=\"" + escapeQuotes( title ) + "\", " + "writer=\"" + escapeQuotes( writer )
					+ "\", " + "last_editor=\"" + escapeQuotes( lastEditor ) + "\", " + "page=" + page + ", " + "word=" + word + " " + "WHERE _id=" + Id;

			db.execSQL( query );

			AppLog.logDebug( "ThumbnailManager", "Before setThumbnailData" );
			setThumbnailData( plFile, arrData );
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}
	}

	public void saveThumbnail( String plFilePath, byte[] arrData, String title, String writer, String lastEditor, int page, int word ) {
		PLFile plFile = new PLFile( plFilePath );

		int docId = findIdByFile( plFile );

		// -2 means the lookup failed, so nothing is written; -1 means no row yet, so one is
		// inserted; any other value is an existing row id.
		if ( docId == -2 )
			AppLog.logError( "ThumbnailMgr", "checkDuplicateFile error" );
		else if ( docId == -1 )
			insertThumbnail( plFile, arrData, title, writer, lastEditor, page, word );
		else
			updateThumbnail( plFile, arrData, title, writer, lastEditor, page, word, docId );
	}

	public void deleteThumbnail( String path ) {
		DatabaseWrapper db = null;

		int docId = findIdByPath( path );

		// Both sentinels, not found and error, skip the delete.
		if ( docId == -1 || docId == -2 )
			return;

		try {
			db = dbHelper.openWritable();

			String query = "DELETE FROM Thumbnails" + " WHERE _id=" + docId;

			db.execSQL( query );
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}
	}

	/**
	 * Returns null when no row matches, when the query fails, or when decodeThumbnail produces no
	 * bitmap.
	 */
	public Bitmap getThumbnail( Context context, PLFile plFile ) {
		Bitmap retImg = null;
		DatabaseWrapper db = null;

		String plFilePath = plFile.getPath();
		if ( plFilePath.lastIndexOf( "/" ) != -1 )
			plFilePath = plFilePath.substring( 0, plFilePath.lastIndexOf( "/" ) );

		try {
			db = dbHelper.openReadable();

			String query = "SELECT * FROM Thumbnails" + " WHERE path=\"" + escapeQuotes( plFilePath ) + "\"" + "   AND filename=\"" + escapeQuotes( plFile.getName() ) + "\"";

			try (Cursor cursor = db.rawQuery( query, null )) {
				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					byte blobData[] = cursor.getBlob( getColumnIndex( cursor, "thumbnail_data" ) );
					retImg = decodeThumbnail( context, blobData );
				}
			}
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}

		return retImg;
	}

	/**
	 * Returns null when no row matches or the query fails; otherwise it returns the texts from the
	 * first matching row.
	 */
	public TextHolder getThumbnailInfo( Context context, PLFile plFile ) {
		TextHolder retInfo = null;
		DatabaseWrapper db = null;

		try {
			String plFilePath = plFile.getPath();
			if ( plFilePath.lastIndexOf( "/" ) != -1 )
				plFilePath = plFilePath.substring( 0, plFilePath.lastIndexOf( "/" ) );

			db = dbHelper.openReadable();

			String query = "SELECT * FROM Thumbnails" + " WHERE path=\"" + escapeQuotes( plFilePath ) + "\"" + "   AND filename=\"" + escapeQuotes( plFile.getName() ) + "\"";

			try (Cursor cursor = db.rawQuery( query, null )) {
				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					retInfo = createThumbnailInfo( 0, cursor.getString( getColumnIndex( cursor, "title" ) ),
							cursor.getString( getColumnIndex( cursor, "writer" ) ),
							cursor.getString( getColumnIndex( cursor, "last_editor" ) ), cursor.getInt( getColumnIndex( cursor, "page" ) ),
							cursor.getInt( getColumnIndex( cursor, "word" ) ) );
				}
			}
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}

		return retInfo;
	}

	public TextHolder getThumbnailInfoByPath( Context context, String path, int storageID, String externalSDCardPath ) {
		TextHolder retInfo = null;
		DatabaseWrapper db = null;
		String plFilePath;
		String filename;

		// Splits the path itself instead of using PLFile. Examples: "/a.doc" gives directory "/"
		// and name "a.doc"; "a.doc" has no slash (index -1), so the directory is "" and the name
		// is the whole string, since substring starts at index 0.
		int delimiterPos = path.lastIndexOf( "/" );

		if ( delimiterPos < 0 ) {
			plFilePath = "";
		}
		else if ( delimiterPos == 0 ) {
			plFilePath = "/";
		}
		else {
			plFilePath = path.substring( 0, delimiterPos );
		}

		filename = path.substring( delimiterPos + 1 );

		try {
			db = dbHelper.openReadable();

			// Matches rows on path and filename, as saveThumbnail stores them.
			String query = "SELECT * FROM Thumbnails" + " WHERE path=\"" + escapeQuotes( plFilePath ) + "\""
					+ "   AND filename=\"" + escapeQuotes( filename ) + "\"";

			try (Cursor cursor = db.rawQuery( query, null )) {
				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					retInfo = createThumbnailInfo( 0, cursor.getString( getColumnIndex( cursor, "title" ) ),
							cursor.getString( getColumnIndex( cursor, "writer" ) ),
							cursor.getString( getColumnIndex( cursor, "last_editor" ) ), cursor.getInt( getColumnIndex( cursor, "page" ) ),
							cursor.getInt( getColumnIndex( cursor, "word" ) ) );
				}
			}
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}

		return retInfo;
	}

	/**
	 * Returns true only when a row exists and its stored last_modified differs from the file's
	 * current timestamp; a missing row or an error gives false.
	 */
	public boolean isModified( String srcPath ) {
		DatabaseWrapper db = null;
		File curFile = new PLFile( srcPath );

		try {
			String plFilePath = curFile.getPath();
			if ( plFilePath.lastIndexOf( "/" ) != -1 )
				plFilePath = plFilePath.substring( 0, plFilePath.lastIndexOf( "/" ) );

			db = dbHelper.openReadable();

			String query = "SELECT * FROM Thumbnails" + " WHERE path=\"" + escapeQuotes( plFilePath ) + "\"" + "   AND filename=\"" + escapeQuotes( curFile.getName() ) + "\"";

			try (Cursor cursor = db.rawQuery( query, null )) {
				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					long lastModified = cursor.getLong( getColumnIndex( cursor, "last_modified" ) );
					if ( curFile.lastModified() != lastModified ) {
						AppLog.logWarn( "ThumbnailManager", "MODIFIED!!!" );
						// Returning here still runs the finally block, so the helper and handle
						// are closed on this path too.
						return true;
					}
				}
			}
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}

		AppLog.logWarn( "ThumbnailManager", "EQUAL!!!" );

		return false;
	}

	/**
	 * Updates only the image column of rows matching path and filename; if no row matches, nothing
	 * changes.
	 */
	public void setThumbnailData( PLFile plFile, byte[] arrData ) {
		DatabaseWrapper db = null;

		String plFilePath = plFile.getPath();
		if ( plFilePath.lastIndexOf( "/" ) != -1 )
			plFilePath = plFilePath.substring( 0, plFilePath.lastIndexOf( "/" ) );

		String plFileName = plFile.getName();

		try {
			db = dbHelper.openWritable();
			// ContentValues passes the bytes to update as a blob value rather than as text in the
			// SQL string.
			ContentValues values = new ContentValues();
			values.put( "thumbnail_data", arrData );

			db.update( "Thumbnails", values, "path = " + "\"" + escapeQuotes( plFilePath ) + "\"" + " AND filename = " + "\"" + escapeQuotes( plFileName ) + "\"", null );
		}
		catch ( Exception e ) {
			AppLog.logStackTrace( e.getStackTrace() );
		}
		finally {
			if ( dbHelper != null )
				dbHelper.close();

			if ( null != db )
				db.close();
		}
	}

	/**
	 * An inner class, so it needs an enclosing instance; the private ThumbnailManager constructor
	 * is where it is created.
	 */
	public class ThumbnailDbHelper extends DatabaseHelper
	{

		public ThumbnailDbHelper( Context context ) {
			// Opens the DocMasterThumbnails.db file at schema version 3.
			super( context, "DocMasterThumbnails.db", null, 3 );
		}

		@Override
		protected TableSchema buildSchema() {

			// The column order here sets the order of insertThumbnail's positional VALUES list.
			return new TableSchema( "Thumbnails", //

					new ColumnSpec( "filename", DBColumnType.TEXT ), //
					new ColumnSpec( "path", DBColumnType.TEXT ), //
					new ColumnSpec( "storageid", DBColumnType.TEXT ), //
					new ColumnSpec( "storagename", DBColumnType.TEXT ), //
					new ColumnSpec( "title", DBColumnType.TEXT ), //
					new ColumnSpec( "writer", DBColumnType.TEXT ), //
					new ColumnSpec( "last_editor", DBColumnType.TEXT ), //
					new ColumnSpec( "page", DBColumnType.INTEGER ), //
					new ColumnSpec( "word", DBColumnType.INTEGER ), //
					new ColumnSpec( "last_modified", DBColumnType.LONG ), //
					new ColumnSpec( "thumbnail_data", DBColumnType.BLOB ) //
			);
		}

	}
}
