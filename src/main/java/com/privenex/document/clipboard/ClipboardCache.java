/*
 * Keeps up to five key/byte-array entries plus a short label, and stores them in one "clipboard"
 * file under the base path given to the constructor. open() picks the mode. "get" (1) reads the
 * file the first time getTitle() or getData() is called. "set" (2) lets putData() fill slots,
 * which clear() or saveToFile() then write out. Any other value leaves the cache inactive. The
 * file holds a 16-byte zero-padded label, then for each entry a 10-byte key, a 10-byte decimal
 * length, the data, and the bytes FF FE FD FC. Slots fill from index 0 with no gaps, so every scan
 * stops at the first empty slot.
 */
package com.privenex.document.clipboard;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import app.core.util.FileUtil;

import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipboardCache 
{
	// property
	private String basePath;
	/**
	 * Label given to open(), cut to at most 16 bytes; in set mode it is written as the file
	 * header.
	 */
	private String label = "";
	/**
	 * Label read back from the file header in get mode; clearSlots() resets it to empty.
	 */
	private String header = "";
	/**
	 * True once loadFromFile() has run in get mode, so later reads don't load the file again.
	 */
	private boolean loaded = false;
	/**
	 * Set by the first putData() or by beginWrite(); while it is true, getData() returns null and
	 * clear() in set mode writes to disk.
	 */
	private boolean dirty = false;
	/**
	 * Keys for the five slots, each at most 10 bytes, paired by index with data0 to data4; an
	 * empty string marks an unused slot.
	 */
	private String[] keys = null;
	private byte[] data0 = null;
	private byte[] data1 = null;
	private byte[] data2 = null;
	private byte[] data3 = null;
	private byte[] data4 = null;
	/**
	 * 0 = inactive, 1 = read from file, 2 = write to file; chosen by open().
	 */
	private int mode;

	ClipboardCache(String buf)
	{
		keys = new String[5];
		dirty = false;
		loaded = false;
		mode = 0;
		basePath = buf;
	}

	/**
	 * Decodes bytes up to the first zero byte, so the zero padding written by saveToFile() is
	 * dropped. A leading zero, an empty array or null gives "", and an array with no zero decodes
	 * whole.
	 */
	private String bytesToString(byte[] _buf)
	{
		int i;
		int l;
		String str = "";

		if( _buf == null || _buf.length == 0){
			return str;
		}

		l = _buf.length;
		for( i=0; i<l; i++ ) {
			if( (int)_buf[i] == 0 ) {
				if( i != 0 ) {
					str = new String( _buf, 0, i );
				}
				break;
			}
		}

		if( i == l ) {
			str = new String( _buf );
		}
		return str;
	}

	/**
	 * Decodes the first max bytes of s in the default charset, then drops trailing characters
	 * until the encoded form fits; e.g. "abcdefghijkl" with max 10 gives "abcdefghij". Callers
	 * pass only strings that encode to more than max bytes.
	 */
	private String cutToBytes(String s, int max)
	{
		String str = new String( s.getBytes(), 0, max );
		while( str.getBytes().length > max ) {
			str = str.substring( 0, str.length() - 1 );
		}
		return str;
	}

	/**
	 * In set mode, unsaved entries are written out before everything resets to the inactive mode;
	 * the method always returns true.
	 */
	public boolean clear()
	{
		if( mode == 2 ) {
			if( dirty ) {
				saveToFile();
			}
		}
		clearSlots();
		label = "";
		loaded = false;
		dirty = false;
		mode = 0;
		return true;
	}

	/**
	 * Empties all slots and marks the cache dirty, so getData() returns null until the next open()
	 * or clear().
	 */
	void beginWrite()
	{
		clearSlots();
		dirty = true;
	}

	/**
	 * In get mode this returns the stored header, loading the file first if needed; in other modes
	 * it returns the label given to open().
	 */
	String getTitle()
	{
		if( mode == 1 ) {
			if( !loaded ) {
				loadFromFile();
			}
			return header;
		}

		return label;
	}

	byte[] getData(String key)
	{
		int i;
		byte[] d = null;

		// Reads are served only in get mode with no pending writes.
		if( mode == 1 && !dirty ) {
			if( !loaded )
				loadFromFile();

			if( key == null || key.length() == 0 )
				return null;

			// Stored keys are at most 10 bytes, so the lookup key is cut the same way before
			// comparing.
			byte[] buf = key.getBytes();
			int l = buf.length;
			if( l > 10 ) {
				key = cutToBytes( key, 10 );
			}

			for( i=0; i<5; i++ ) {
				switch( i )
				{
				case 0: d = data0; break;
				case 1: d = data1; break;
				case 2: d = data2; break;
				case 3: d = data3; break;
				case 4: d = data4; break;
				}

				// Slots fill without gaps, so the first empty slot ends the search.
				if( d == null )
				{
					break;
				}

				if( keys[i].compareTo(key) == 0 )
				{
					switch( i )
					{
					case 0: d = data0; break;
					case 1: d = data1; break;
					case 2: d = data2; break;
					case 3: d = data3; break;
					case 4: d = data4; break;
					}
					// Returns the stored array itself, not a copy.
					return d;
				}
			}
		}

		return null;
	}

	/**
	 * The first argument selects the mode: "get" gives 1, "set" gives 2, and null or any other
	 * text gives 0. Slots are cleared and loaded/dirty are reset, so a get-mode open reads the
	 * file again on first access.
	 */
	public void open( String path, String label )
	{
		clearSlots();
		if( label == null || label.length() == 0 )
		{
			this.label = "";
		}
		else
		{
			byte[] buf = label.getBytes();
			int l = buf.length;
			if( l > 16 )
			{
				this.label = cutToBytes( label, 16 );
			}
			else
			{
				this.label = label;
			}
		}

		mode = 0;

		if( path != null )
		{
			if( path.compareTo( "get" ) == 0 )
			{
				mode = 1;
			}
			else if( path.compareTo( "set" ) == 0 )
			{
				mode = 2;
			}
		}

		loaded = false;
		dirty = false;
	}

	/**
	 * In set mode, stores a copy of data under key, either replacing an entry with the same key or
	 * adding it after the last filled slot. Returns false outside set mode, for an empty key or
	 * empty data, or when all five slots hold other keys.
	 */
	boolean putData(String key, byte[] data)
	{
		int i,j = 0;
		byte[] d=null;

		if( mode != 2 ) {
			return false;
		}

		if( key == null || key.length() == 0 || data == null || data.length == 0 ) {
			return false;
		}

		// The first put after open() discards whatever the slots held, so the set being written
		// starts empty.
		if( !dirty ) {
			clearSlots();
			dirty = true;
		}

		byte[] buf = key.getBytes();
		int l = buf.length;
		if( l > 10 ) {
			key = cutToBytes( key, 10 );
		}

		for( i=0; i<5; i++ ) {
			switch( i ) {
				case 0: d = data0; break;
				case 1: d = data1; break;
				case 2: d = data2; break;
				case 3: d = data3; break;
				case 4: d = data4; break;
			}
			if( d == null ) {
				break;
			}
			// j ends as the number of filled slots scanned, which is the index of the first free
			// slot; e.g. with three slots used and no match, the new entry goes to slot 3.
			j = i + 1;
			if( keys[i].compareTo(key) == 0 ) {
				switch( i )
				{
					case 0:
						data0 = null;
						data0 = data.clone();
						break;
					case 1:
						data1 = null;
						data1 = data.clone();
						break;
					case 2:
						data2 = null;
						data2 = data.clone();
						break;
					case 3:
						data3 = null;
						data3 = data.clone();
						break;
					case 4:
						data4 = null;
						data4 = data.clone();
						break;
				}
				keys[i] = key;
				return true;
			}
		}

		if( j >= 5 ) {
			return false;
		}
		keys[j] = key;
		switch( j ) {
			case 0:
				data0 = data.clone();
				break;
			case 1:
				data1 = data.clone();
				break;
			case 2:
				data2 = data.clone();
				break;
			case 3:
				data3 = data.clone();
				break;
			case 4:
				data4 = data.clone();
				break;
		}

		return true;
	}

	void clearSlots()
	{
		keys[4] = "";
		keys[3] = "";
		keys[2] = "";
		keys[1] = "";
		keys[0] = "";
		data0 = null;
		data1 = null;
		data2 = null;
		data3 = null;
		data4 = null;
		header = "";
	}

	/**
	 * Replaces the slots with entries read from basePath + "/clipboard", through the configured
	 * upload-file task when enabled, or straight from the file otherwise. Returns false outside
	 * get mode, when the file is missing or can't be opened, or when it is under 16 bytes.
	 * Otherwise it marks the cache loaded and returns true, even if an IOException stopped parsing
	 * early.
	 */
	boolean loadFromFile()
	{
		if( mode != 1 )
			return false;

		clearSlots();
		InputStream stream = null;

		PLFile file = null;
		String path = basePath + "/clipboard";
		int fileSize = 0;

		if ( B2BConfig.useUploadFileTask() )
		{
			if ( SdkSettingsHolder.getInstance().getConfig().uploadFileTask.exists(path) ) // 파일 존재 여부 확인
			{
				stream = SdkSettingsHolder.getInstance().getConfig().uploadFileTask.openInputStream(path); // FileInputStream
				fileSize = SdkSettingsHolder.getInstance().getConfig().uploadFileTask.getLength(path); // file.length()
			}
			else
			{
				return false;
			}
		}
		else
		{
			file = new PLFile( path );

			if(!file.exists())
				return false;

			try {
				stream = new PLFileInputStream( file );
			} catch (IOException e) {
				DalvavioTrace.logStackTrace(e.getStackTrace());
			}

			if( stream == null ) {
				return false;
			}

			fileSize = (int)file.length();
		}

		if( fileSize < 16 ) {
			try {
				stream.close();
			} catch (IOException e) {
				DalvavioTrace.logStackTrace(e.getStackTrace());
			}
			return false;
		}

		byte[] lBuf = new byte[ 16 ];
		int idx = 0;
		int len = 0;
		byte terminate[] = new byte[ 4 ];
		byte lenData[] = new byte[ 10 ];
		String keyString = null;
		String lenString = null;
		byte dataBuf[] = null;

		try
		{
			stream.read( lBuf );
			header = null;
			header = bytesToString( lBuf );
			idx = 16;
			// Each bounds check stops parsing before a field would run past the end of the file.
			// E.g. one 5-byte entry makes a 45-byte file: idx goes 16, 26, 36, 41, 45, and the
			// next pass stops because 45 > 35.
			for( int i=0; i<5; i++ ) {
				if( idx > fileSize - 10 ) {
					break;
				}

				stream.read( lenData );
				keyString = bytesToString( lenData );
				idx = idx + 10;
				if( idx > fileSize - 10 ) {
					break;
				}

				try {
					stream.read( lenData );
					lenString = bytesToString( lenData );
					// A failed parse is logged and leaves len at its earlier value (0 on the first
					// entry), which the length check below turns into a stop.
					len = Integer.parseInt(lenString);
				} catch(Exception e){
					DalvavioTrace.logStackTrace(e.getStackTrace());
				}
				idx = idx + 10;
				if( len < 1 || idx + len  > fileSize ) {
					break;
				}
				dataBuf = new byte[ len ];
				stream.read( dataBuf );
				idx = idx + len;
				if( idx > fileSize - 4 ) {
					break;
				}

				stream.read( terminate );
				idx = idx + 4;
				// An entry is kept only if its terminator matches, so a cut-off or damaged tail
				// drops that entry and every entry after it.
				if( ( terminate[0] != (byte)0xFF ) || 
						( terminate[1] != (byte)0xFE ) || 
						( terminate[2] != (byte)0xFD ) || 
						( terminate[3] != (byte)0xFC ) ) {
					break;
				}

				switch( i )
				{
				case 0: keys[0] = keyString; data0 = dataBuf.clone(); break;
				case 1: keys[1] = keyString; data1 = dataBuf.clone(); break;
				case 2: keys[2] = keyString; data2 = dataBuf.clone(); break;
				case 3: keys[3] = keyString; data3 = dataBuf.clone(); break;
				case 4: keys[4] = keyString; data4 = dataBuf.clone(); break;
				}
			}
		}
		catch( IOException e) {
			DalvavioTrace.logStackTrace(e.getStackTrace());
		}
		finally {
			try 
			{
				if( stream != null )
				{
					stream.close();
				}
			}
			catch (IOException e)
			{
				DalvavioTrace.logStackTrace(e.getStackTrace());
			}
		}

		loaded = true;
		return true;
	}

	/**
	 * Writes the label and filled slots to basePath + "/clipboard" in the layout loadFromFile()
	 * reads. It uses the upload-file task when enabled, or a local file it creates if missing.
	 * Returns false outside set mode, when the file can't be created or opened, or on a write
	 * IOException.
	 */
	boolean saveToFile()
	{
		if( mode != 2 )
			return false;

		String path = basePath + "/clipboard";
		OutputStream output = null;

		if( B2BConfig.useUploadFileTask() )
		{
			boolean isExist = SdkSettingsHolder.getInstance().getConfig().uploadFileTask.exists(path);
			output = SdkSettingsHolder.getInstance().getConfig().uploadFileTask.openOutputStream(path, !isExist); // FileOutputStream
		}
		else
		{
			PLFile file = new PLFile( path );
			if( !file.exists() ) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					DalvavioTrace.logStackTrace(e.getStackTrace());
					return false;
				}
			}
			FileUtil.setPermissions(file, true, true, true, false);
			try {
				output = new FileOutput( file );
			} catch (FileNotFoundException e) {
				DalvavioTrace.logStackTrace(e.getStackTrace());
				return false;
			}
		}

		int len = 0;
		int l = label.length();
		// A new array is all zeros, so padding taken from it ends each field for bytesToString().
		byte spcBuf[] = new byte[ 16 ];
		byte data[] = null;

		try
		{
			{
				if( l > 0 )
				{
					byte[] lBuf = label.getBytes();
					len = lBuf.length;
					output.write( lBuf );
				}
				if( len < 16 )
				{
					output.write( spcBuf, 0, 16 - len );
				}
				byte[] dBuf = null;

				for( int i=0; i<5; i++ ) {
					switch( i )
					{
					case 0: data = data0; break;
					case 1: data = data1; break;
					case 2: data = data2; break;
					case 3: data = data3; break;
					case 4: data = data4; break;
					}

					if( data == null )
						break;

					l = keys[i].length();
					byte[] kBuf = keys[i].getBytes();
					len = kBuf.length;
					output.write( kBuf );
					if( len < 10 ) {
						output.write( spcBuf, 0, 10 - len );
					}
					// The length is stored as decimal text padded to 10 bytes, e.g. 1234 becomes
					// "1234" plus six zero bytes.
					String lenString = Integer.toString( data.length );
					dBuf = lenString.getBytes();
					len = dBuf.length;
					output.write( dBuf );
					if( len < 10 ) {
						output.write( spcBuf, 0, 10 - len );
					}
					output.write( data );
					output.write( (byte)0xff );
					output.write( (byte)0xfe );
					output.write( (byte)0xfd );
					output.write( (byte)0xfc );
				}
			}
		}
		catch( IOException e ) {
			DalvavioTrace.logStackTrace(e.getStackTrace());
			return false;
		}finally {
			try
			{
				if( output != null )
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				DalvavioTrace.logStackTrace(e.getStackTrace());
			}
		}

		return true;
	}
}
