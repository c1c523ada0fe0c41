/*
 * Holds a saved password together with its key file's name and path, creation and last-used times,
 * and flags for whether it is remembered and saved only for a key file; every field is set once in
 * the constructor.
 */
package com.dalvavio.jbase;

import java.io.Serializable;

public class PasswordKey implements Serializable {

  private static final long serialVersionUID = 13786713454584333L;

  private final long mCreationDate;
  private final String mFileName;
  private final String mKeyfilePath;

  private final String mKeyGuid;

  private final long mLastUsedDate;
  private final boolean mSavedForKeyfileOnly;
  private final boolean mRememberPassword;

  private final String mPassword;

  public PasswordKey(String fileName, String password,
      boolean savePwd,
      long creationDateNanos,
      long lastUsedDateNanos,
      String keyfilePath,
      boolean savedForKeyfileOnly) {
    mFileName = fileName;
    mPassword = password;
    mRememberPassword = savePwd;
    // Both dates are stored exactly as given.
    mCreationDate = creationDateNanos;
    mLastUsedDate = lastUsedDateNanos;

    // The GUID is not passed in but computed from the file name by Sha256Util.hashString.
    mKeyGuid = guidFromFileName(fileName);

    mKeyfilePath = keyfilePath;
    mSavedForKeyfileOnly = savedForKeyfileOnly;
  }

  static String guidFromFileName(String fileName) {
    return Sha256Util.hashString(fileName);
  }

  // getter methods...

  public long getCreationDate() {
    return mCreationDate;
  }

  public String getFileName() {
    return mFileName;
  }

  public String getKeyGuid() {
    return mKeyGuid;
  }

  public String getKeyfilePath() {
    return mKeyfilePath;
  }

  public long getLastUsedDate() {
    return mLastUsedDate;
  }

  public String getPassword() {
    return mPassword;
  }

  public boolean isRemembered() {
    return mRememberPassword;
  }

  public boolean isSavedForKeyfileOnly() {
    return mSavedForKeyfileOnly;
  }

}
