/*
 * Bundles a key's name, GUID and JBKey, all fixed at construction, with an attribute bit field
 * that starts at 0 and has no setter here; isLocalKey reads that field against EncryptionKey's
 * flag constants.
 */
package com.dalvavio.jbase;

import java.io.Serializable;

/**
 * A named key with its GUID and key material.
 */
public final class KeyRecord implements Serializable {

  private static final long serialVersionUID = -2585079826828670057L;

  private final String keyName;

  private final String keyGuid;

  private final JBKey jbKey;

  private int attr = 0;

  public KeyRecord(String name, String guid, JBKey jbKey) {
    super();
    this.attr = 0;
    this.keyName = name;
    this.keyGuid = guid;
    this.jbKey = jbKey;
  }

  public final int getAttr() {
    return attr;
  }

  public final JBKey getJBKey() {
    return jbKey;
  }

  public final String getKeyGuid() {
    return keyGuid;
  }

  public final String getKeyName() {
    return keyName;
  }

  /**
   * True only when all the CBI_LOCAL_KEY bits are set and the CBI_NO_LOCAL_KEY bits are not all
   * set.
   */
  public final boolean isLocalKey() {
    return (attr & EncryptionKey.CBI_LOCAL_KEY) == EncryptionKey.CBI_LOCAL_KEY && (attr & EncryptionKey.CBI_NO_LOCAL_KEY) != EncryptionKey.CBI_NO_LOCAL_KEY;
  }
}
