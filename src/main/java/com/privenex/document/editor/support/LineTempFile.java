/*
 * Spools lines to a temporary file in the print folder and reads them back in order. Lines go in
 * through writeLine; closeWriter must come before reading so buffered lines reach the file, then
 * readLine returns them until null. closeReader and deleteFile clean up, and IO errors are logged
 * rather than thrown.
 */
package com.privenex.document.editor.support;

import app.fileutil.StoragePaths;
import app.ui.AppLog;

import com.privenex.porting.PLFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LineTempFile {
	
	private final String tag = LineTempFile.class.getSimpleName();
	private BufferedWriter writer = null;
	private BufferedReader reader = null;
	private String filePath = null;
	
	public LineTempFile() {
		File tempFolder = new PLFile(StoragePaths.Folders.printPath());
		
		// A failed mkdirs is only logged; opening the writer then fails too.
		if(tempFolder.exists() == false) {
			if ( !tempFolder.mkdirs() )
				AppLog.logError(tag, "[LineList] " + tempFolder.getAbsolutePath() + " mkdirs fail.");
		}
		
		filePath = tempFolder.getAbsolutePath() + "/text_"+System.currentTimeMillis();
		try {
			// If opening fails, writer stays null and writeLine does nothing.
			writer = new BufferedWriter(new FileWriter(filePath));
		} catch (IOException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
	}
	
	public void writeLine(String line) {
		try {
			if(writer != null) {
				writer.write(line);
				writer.newLine();
			}
		} catch (IOException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
	}
	
	public void deleteFile() {
		File file = new PLFile(filePath);
		if(file.exists()) {
			if ( !file.delete() )
				AppLog.logError(tag, "[delete] " + file.getAbsolutePath() + " could not delete.");
		}
	}
	
	public void closeWriter() {
		if(writer != null) {
			try {
				writer.close();
				writer = null;
			} catch (IOException e) {
				AppLog.logStackTrace(e.getStackTrace());
			}
		}
	}
	
	/**
	 * Opens the reader on the first call; returns null at end of file or when reading fails.
	 */
	public String readLine() {
		String line = null;
		try {
			if(reader == null)
				reader = new BufferedReader(new FileReader(filePath));
			line = reader.readLine();
		} catch (IOException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
		return line;
	}
	
	public void closeReader() {
		if(reader != null) {
			try {
				reader.close();
				reader = null;
			} catch (IOException e) {
				AppLog.logStackTrace(e.getStackTrace());
			}
		}
	}
}
