package com.privenex.sdk;

/**
 * An interface for reading and writing secure files.
 */
public interface ISecureFile {
	/**
	 * Editor file read or save Mode
	 * <li> READ : File read mode
	 * <li> SAVE : File save mode
	 */
    enum IFT_MODE { READ, SAVE }

    /**
     * Return the file path to use for inputPath
     * @param inputPath Input file path.
     * @return File path to use.
     */
	public String getPlainPath(String inputPath);
	/**
	 * Return document`s full length
	 * @param inputPath Input file path.
	 * @return Document`s full length.
	 */
	public long getFileLength( String inputPath );
	
	/**
	 * Read data
	 * @param inputPath Input file path.
	 * @return Read data byte array.
	 */
	public byte[]	read( String inputPath );
	
	/**
	 * <p/>
	 * Write data
	 * @param inputPath Input file path.
	 * @param data Save data.
	 * @param finish <ul>
     * <li> false : midst writing </li>
     * <li> true : all writing finish </li>
     * </ul>
	 */
	public void	write( String inputPath, byte[] data, boolean finish );
	
	/**
	 * Open file
	 * @param mode Open mode.
	 * @param inputPath Input file path.
	 * @return Opened file length.
	 */
	public int	open( IFT_MODE mode, String inputPath );
	
	/**
	 * Close file
	 * @param mode Close mode.
	 * @param inputPath Input file path.
	 */
	public void	close( IFT_MODE mode, String inputPath );
	
	/**
	 * Check file encrypt
	 * @param enc  <ul>
     * <li> true : file encrypt </li>
     * <li> false : file decrypt </li>
     * </ul>.
	 */
	public void setEncryptionEnabled(boolean enc);
	/**
	 * Prepare
	 * @param inputPath Input file path.
	 */
	public void prepare(String inputPath);
	
}
