/*
 * Plain-file ISecureFile implementation over PLFile streams: open creates the input or output
 * stream for the mode, read and write move data through it, and close flushes and releases
 * whatever is open. One stream of each kind is kept at a time, and read, write and close use it
 * whatever path they are given.
 */
package com.privenex.sdk;

import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;

public class SecureFileHandler implements ISecureFile{
	
	private PLFileInputStream 		inputStream;
	private FileOutput 				outputStream;
	
	private byte[]				buffer = new byte[1024 * 64];

	@Override
	public String getPlainPath(String inputPath) {
		return inputPath;
	}

	@Override
	public long getFileLength(String inputPath) {
		PLFile file = null;
		file = new PLFile(inputPath);
		return file.length();
	}

	@Override
	public byte[] read(String inputPath) {
		try {
			// A count of zero or less, or any exception, falls through to null.
			int result = inputStream.read(buffer);
			if( result > 0 ){
				// A full read hands back the shared buffer itself
				if( result == buffer.length ){
					return buffer;
				} else {
					// A shorter read copies out only the bytes read, so 100 bytes read give a
					// 100-byte array.
					byte[] ret = new byte[result];
					System.arraycopy(buffer, 0, ret, 0, result);
					return ret;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void write(String inputPath, byte[] data, boolean finish) {
		try {
			outputStream.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int open(IFT_MODE mode, String inputPath) {
		int ret = 0;
		PLFile file = null;
		try {
			file = new PLFile(inputPath);
			if ( mode == IFT_MODE.READ) {
				inputStream = new PLFileInputStream(file);
				// Only READ reports a length, the file size cast to int; SAVE and failures return
				// 0.
				ret = (int)file.length();
			} else if ( mode == IFT_MODE.SAVE) {
				outputStream = new FileOutput(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void close(IFT_MODE mode, String inputPath) {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
				outputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setEncryptionEnabled(boolean enc) {
	}

	@Override
	public void prepare(String inputPath) {
		
	}
}
