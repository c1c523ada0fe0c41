package com.dalvavio.smenc.model;

import android.util.Base64;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Information about name, size, type and revision of a file
 */
public class FileMetaData implements Serializable {

    /**
     * Instances are stored with Java serialization in files and Base64 strings. If this UID
     * changes, stored data fails with InvalidClassException, and initFromFile/readFromString then
     * return null.
     */
    private static final long serialVersionUID = -6572087139356935841L;
    private static final String SMENC_TAG = "FileMetaData";

    /**
     * Deserialization runs no field initializers. If stored data lacks a field, it gets false, 0
     * or null, not the value written here.
     */
    private boolean mIsWriteable = true;
    private long mModificationDate;
    /**
     * last modification date of local file
     */
    private long mLastModificationDate = 0;
    private String mName;
    private long mSize;
    /**
     * Final fields are set only by the constructors, or restored by deserialization.
     */
    private final String mRevision;
    private final String mDownloadURL;
    /**
     * Transient, so it is null after readFromString or initFromFile. The same holds for
     * canBeOpenedWithGoogleDrive, which reads back false.
     */
    private transient Map<String, String> exportLinks;

    private String mCategory;
    private String mEncryptionKeyGuid;
    private String mParentId;

    private FileType mFileType;

    private boolean mHasPendingUpdate;

    /**
     * google doc fields
     */
    private transient boolean canBeOpenedWithGoogleDrive = false;

    /**
     * DLP policy fields
     */
    private boolean dlpCopyToClipboard = false;
    private boolean dlpShareAllowed = false;
    private boolean dlpSaveOffline = false;

    private String mID;

    private String mMimeType;

    private boolean mIsShared = false;

    /**
     * Constructor of FileMetaData with a download URL.
     *
     * @param modificationDate last modification date
     * @param size             size of file
     * @param revision         revision of file, may be null
     * @param downloadURL      download URL of file, may be null
     * @param name             name of file
     */
    public FileMetaData(long modificationDate, long size, String revision, String downloadURL, String name) {
        mModificationDate = modificationDate;
        mSize = size;
        mRevision = revision;
        mDownloadURL = downloadURL;
        mName = name;
    }

    /**
     * Constructor of FileMetaData without a download URL.
     *
     * @param modificationDate last modification date
     * @param size             size of file
     * @param revision         revision of file, may be null
     * @param name             name of file
     */
    public FileMetaData(long modificationDate, long size, String revision, String name) {
        this.mModificationDate = modificationDate;
        mSize = size;
        mRevision = revision;
        mDownloadURL = null;
        this.mName = name;
    }

    /**
     * Constructor of FileMetaData taking its values from a local file.
     *
     * @param file source of size, name and modification date
     */
    public FileMetaData(File file) {
        // If the file does not exist, setMembersFromFile changes nothing, leaving name null and
        // size and dates 0.
        mRevision = null;
        mDownloadURL = null;

        setMembersFromFile(file);
    }

    /**
     * Init a {@link FileMetaData} object from a serialized file.
     *
     * @param path file
     * @return FileMetaData or null if path is not file or error occur
     */
    public static FileMetaData initFromFile(String path) {
        FileMetaData info = null;

        File file = new File(path);
        // A missing path, an empty file or a directory returns null without opening a stream.
        if (!file.exists() || file.length() <= 0 || file.isDirectory()) {
            return info;
        }

        ObjectInputStream oin = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);
            oin = new ObjectInputStream(fin);
            Object o = oin.readObject();
            // The streams are also closed in finally. Closing them twice has no effect.
            oin.close();
            fin.close();
            if (o instanceof FileMetaData) {
                info = (FileMetaData) o;
                // If the stored name is null, the name falls back to the metadata file's own name.
                if (info.mName == null) {
                    info.mName = file.getName();
                }
            }
        } catch (FileNotFoundException e) {
            DalvavioTrace.debug(SMENC_TAG, "initFromFile() FileNotFoundException on file= " + path);
        } catch (EOFException e) {
            // unexpected end of the serialized data
            DalvavioTrace.debug(SMENC_TAG, "Cannot read metadata file for " + path);
        } catch (ClassNotFoundException e) {
            DalvavioTrace.debug(SMENC_TAG, "Cannot read metadata file for " + path);
        } catch (IOException e) {
            // Corrupt or incompatible data (StreamCorruptedException, InvalidClassException) lands
            // here and yields null.
            DalvavioTrace.warn(SMENC_TAG, e);
        } finally {
            try {
                if (oin != null) {
                    oin.close();
                }
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                DalvavioTrace.warn(SMENC_TAG, e);
            }
        }

        return info;
    }

    /**
     * Read a Base64 encoded FileMetaData object form String.
     *
     * @param metaDataString Base64 encoded FileMetaData string
     * @return FileMetaData object
     */
    public static FileMetaData readFromString(String metaDataString) {
        // Malformed Base64 throws IllegalArgumentException, which is not caught here. NO_WRAP
        // matches the encoding in writeToString.
        byte[] data = Base64.decode(metaDataString, Base64.NO_WRAP);
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object o = ois.readObject();
            if (o instanceof FileMetaData) {
                return (FileMetaData) o;
            }
        } catch (IOException | ClassNotFoundException e) {
            DalvavioTrace.error(SMENC_TAG, "", e);
        }
        return null;
    }

    public boolean canBeOpenedWithGoogleDrive() {
        return canBeOpenedWithGoogleDrive;
    }

    public String getCategory() {
        return mCategory;
    }

    public boolean getDlpCopyToClipboard() {
        return dlpCopyToClipboard;
    }

    public boolean getDlpSaveOffline() {
        return dlpSaveOffline;
    }

    public boolean getDlpShareAllowed() {
        return dlpShareAllowed;
    }

    public String getDownloadURL() {
        return mDownloadURL;
    }

    public String getEncryptionKeyGuid() {
        return mEncryptionKeyGuid;
    }

    public Map<String, String> getExportLinks() {
        return exportLinks;
    }

    public String getFileID() {
        return mID;
    }

    public String getFileName() {
        return mName;
    }

    public FileType getFileType() {
        return mFileType;
    }

    public long getLastModificationDate() {
        // 0 means never set, so the remote modification date is used. Example: last 0 and
        // modification 1000 returns 1000.
        if (mLastModificationDate == 0) {
            return mModificationDate;
        }
        return mLastModificationDate;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public long getModificationDate() {
        return mModificationDate;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getRevision() {
        return mRevision;
    }

    public long getSize() {
        return mSize;
    }

    public boolean hasPendingUpdate() {
        return mHasPendingUpdate;
    }

    /**
     * Compare two FileMetaData objects.
     *
     * @param other The other FileMetaData to compare
     * @return true if the two objects have the same content
     */
    public Boolean isEqual(FileMetaData other) {

        Boolean isEqual = Boolean.FALSE;

        // Only date, size and revision count. Name, ID and the other fields are ignored. A null
        // other throws NullPointerException.
        if ((this.mModificationDate == other.mModificationDate) &&
            (this.mSize == other.mSize))
		{
            // Revisions are compared only when both are present. If either is null, equal date and
            // size alone give TRUE.
            if ((this.mRevision != null) && (other.mRevision != null)) {
                isEqual = this.mRevision.equals(other.mRevision);
            }
            else {
                isEqual = Boolean.TRUE;
            }
        }

        return isEqual;
    }

    public boolean isShared() {
        return mIsShared;
    }

    public boolean isWriteable() {
        return mIsWriteable;
    }

    public void setCanBeOpenedWithGoogleDrive(boolean canBeOpenedWithGoogleDrive) {
        this.canBeOpenedWithGoogleDrive = canBeOpenedWithGoogleDrive;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setDlp(boolean dlpCopyToClipboard, boolean dlpShareAllowed, boolean dlpSaveOffline) {
        this.dlpCopyToClipboard = dlpCopyToClipboard;
        this.dlpShareAllowed = dlpShareAllowed;
        this.dlpSaveOffline = dlpSaveOffline;
    }

    public void setEncryptionKeyGuid(String encryptionKeyGuid) {
        this.mEncryptionKeyGuid = encryptionKeyGuid;
    }

    public void setExportLinks(Map<String, String> exportLinks) {
        this.exportLinks = exportLinks;
    }

    public void setFileID(String fileID) {
        this.mID = fileID;
    }

    public void setFileType(FileType fileType) {
        mFileType = fileType;
    }

    public void setLastModificationDate(long lastModificationDate) {
        mLastModificationDate = lastModificationDate;
    }

    /**
     * Update the data fields of this object from passed File object.
     *
     * @param file Source of the new data values
     */
    public void setMembersFromFile(File file) {
        if (file.exists()) {
            // Both dates take the file's lastModified(), so getLastModificationDate and
            // getModificationDate agree afterwards.
            mSize = file.length();
            mName = file.getName();

            // in case of local files, modification date is set with last modification date
            mLastModificationDate = file.lastModified();
            mModificationDate = mLastModificationDate;
        }
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setModificationDate(long modificationDate) {
        mModificationDate = modificationDate;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParentId(String parentID) {
        mParentId = parentID;
    }

    public void setPendingUpdate(boolean update) {
        mHasPendingUpdate = update;
    }

    public void setShared(boolean isShared) {
        mIsShared = isShared;
    }

    public void setWriteable(boolean isWriteable) {
        mIsWriteable = isWriteable;
    }

    /**
     * Write this FileMetaData to a file.
     *
     * @param path Destination path for storing this object
     * @return True if no exceptions occurred
     */
    public boolean writeToFile(String path) {

        // cut off file name from path to solely create directories
        String dirPath = path.substring(0, path.lastIndexOf(File.separator));

        // The path must contain File.separator. Otherwise the substring above throws
        // StringIndexOutOfBoundsException before anything is written.
        boolean success = false;

        // The mkdirs result is ignored. If the directory is still missing, FileOutputStream throws
        // and false is returned.
        new File(dirPath).mkdirs();
        FileOutputStream fout = null;
        try {
            // An existing file at path is overwritten.
            fout = new FileOutputStream(path);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(this);
            oos.close();
            fout.close();
            success = true;
        }
        catch (IOException e) {
            DalvavioTrace.warn(SMENC_TAG, e);
        }
        finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    DalvavioTrace.warn(SMENC_TAG, e);
                }
            }
        }
        return success;
    }

    /**
     * Serialize this FileMetaData object as to a BASE64 encoded String.
     *
     * @return String
     */
    public String writeToString() {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            // Flushing pushes buffered block data into bos. Without it, toByteArray could return a
            // truncated stream.
            oos.flush();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            DalvavioTrace.error(SMENC_TAG, "", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    DalvavioTrace.error(SMENC_TAG, "", e);
                }
            }
            try {
                // Closing a ByteArrayOutputStream has no effect; the buffer stays readable.
                bos.close();
            } catch (IOException e) {
                DalvavioTrace.error(SMENC_TAG, "", e);
            }
        }
        return null;
    }
}
