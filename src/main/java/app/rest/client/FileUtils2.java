/*
 * Reads an entire file into one byte array, rejecting files too long for an int-sized array.
 */
package app.rest.client;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils2 {

	public static byte[] readFileBytes(File f) throws IOException {

		RandomAccessFile file = new RandomAccessFile(f, "r");
		try {
			long fileLen = file.length();
			int dataLen = (int) fileLen;
			// Casting truncates lengths beyond Integer.MAX_VALUE, so a mismatch detects those
			// files.
			if (dataLen != fileLen)
				throw new IOException("File size >= 2 GB");
			byte[] buffer = new byte[dataLen];
			file.readFully(buffer);
			return buffer;
		} finally {
			file.close();
		}
	}
}
