/*
 * Imports a server key file in the background. The XML from the stream is parsed into DOM Block
 * elements, and the first start block's access key is decrypted with the given private key. Keys
 * reachable from that start key are unwrapped and, when they parse, passed to the listener, while
 * recovery keys go to JBKeyStore. doInBackground stores the block list in keyBlocks, which
 * findFollowUpBlock searches, so the import helpers only work after that field is set.
 * onPostExecute broadcasts the status: 0, -1 for unreadable XML, or 12 when the start key or a
 * group key fails.
 */
package com.dalvavio.jbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Base64;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class KeySyncTask extends AsyncTask<Void, Long, Integer> {

  /**
   * Called on the worker thread for each parsed key; doInBackground also passes null after the
   * start block to mark the end of that block's import.
   */
  public interface KeyListener2 {
    public void onKeyReady(EncryptionKey ek);
  }

  @SuppressLint("StaticFieldLeak")
  private Context context;
  private InputStream input;
  private KeyListener2 listener;
  private PrivateKey privateKey;
  /**
   * Set by doInBackground to all Block elements of the document; it is null until then, and
   * findFollowUpBlock cannot run before that.
   */
  private NodeList keyBlocks = null;

  public KeySyncTask(Context context, InputStream input, KeyListener2 listener, PrivateKey privateKey) {
    // Keeps the application context rather than the one passed in, so a task that outlives an
    // activity does not hold on to it.
    this.context = context.getApplicationContext();
    this.input = input;
    this.listener = listener;
    this.privateKey = privateKey;
  }

  /**
   * Returns the first Block whose type is followUpBlock, whose kdest equals parentType, and whose
   * child text from getChildText is a suffix of nameGID; returns null when no block matches.
   */
  private Element findFollowUpBlock(String nameGID, String parentType) {
    for (int i = 0; i < keyBlocks.getLength(); i++) {
      final Element elem = (Element) keyBlocks.item(i);
      if (!elem.hasAttribute("type") || !elem.getAttribute("type").equals("followUpBlock"))
        continue;
      if (!elem.hasAttribute("kdest") || !elem.getAttribute("kdest").equals(parentType))
        continue;
      if (!nameGID.endsWith(getChildText(elem, "")))
        continue;
      return elem;
    }
    return null;
  }

  /**
   * Maps a parent type to the key-type flag that is ORed into a key's attributes, with one value
   * each for the empty string, "user" and "group"; any other type is logged and gets a separate
   * flag.
   */
  private int keyTypeFlags(final String parentType) {
    if ("".equals(parentType)) {
      return 16384;
    } else if ("user".equals(parentType)) {
      return 4096;
    } else if ("group".equals(parentType)) {
      return 8192;
    } else {
      DalvavioTrace.error("AsyncParseKeyFile", "unknown key type!");
      return 268435456;
    }
  }

  /**
   * Searches only the direct children of node, not deeper descendants, and returns the first one
   * whose node name equals childName, cast to Element, or null.
   */
  private Element findChildElement(final Node node, final String childName) {
    final NodeList childList = node.getChildNodes();
    if (childList.getLength() > 0) {
      for (int i = 0; i < childList.getLength(); i++) {
        final Node child = childList.item(i);
        final String name = child.getNodeName();

        if (childName.equals(name)) {
          return (Element) child;
        }
      }
    }
    return null;
  }

  /**
   * A missing child gives an empty string instead of null, so callers can use equals, endsWith or
   * Base64.decode on the result without a null check.
   */
  private String getChildText(final Node node, final String childName) {
    final Element e = findChildElement(node, childName);
    return e == null ? "" : e.getTextContent();
  }

  /**
   * Parses the whole stream with a default DocumentBuilderFactory; configuration, parse and read
   * errors are logged and give null, which doInBackground turns into status -1.
   */
  public static Document parseXml(InputStream is) {
    Document doc = null;
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db;

    try {
      db = dbf.newDocumentBuilder();
      InputSource sourceToParse = new InputSource(is);
      doc = db.parse(sourceToParse);
    } catch (ParserConfigurationException | SAXException | IOException e) {
      DalvavioTrace.error("Error: ", e.getMessage());
    }
    return doc;
  }

  /**
   * KAttr holds the attribute bits as hexadecimal text, so "1A" gives 26; a missing KAttr (empty
   * text) or bad digits throw inside the try, are logged, and give 0.
   */
  private int readKeyAttr(final Element keyBlock) {
    try {
      final String attrString = getChildText(keyBlock, "KAttr");
      return Integer.valueOf(attrString, 16);
    } catch (final Exception e) {
      DalvavioTrace.error("AsyncParseKeyFile", "failed to read key attribute!", e);
      return 0;
    }
  }

  /**
   * Builds a top-level key: with no parent, parseKey uses the key bytes as they are instead of
   * unwrapping them.
   */
  private EncryptionKey createKey(byte[] bvalue, String sname, String guid, int keyAttr) {
    return parseKey(bvalue, null, sname, guid, keyAttr);
  }

  /**
   * Checks the blob header, finds the key material after the cipher parameters, unwraps it with
   * the parent key when one is given, and wraps the result as a 256-bit AES JBKey in an
   * EncryptionKey. Each failed check is logged and returns null, which callers treat as a failed
   * key.
   */
  private EncryptionKey parseKey(byte[] bvalue, final EncryptionKey parentKey, final String sname, final String guid, final int keyAttr) {
    final int headerLen = 24;
    byte[] magic = {};
    for (int readPos = 0; readPos < 4; readPos++) {

      if (magic[readPos] != bvalue[readPos]) {
        DalvavioTrace.error("AsyncParseKeyFile", "invalid key header");
        return null;
      }
    }
    // fixed header fields following the first four bytes
    byte header[] = {
        0x01, 0x00, 0x00, 0x00,
        0x01, 0x00, 0x02, 0x00,
        0x00, 0x01, 0x00, 0x00,
        (byte) 0x80, 0x00, 0x00, 0x00,
    };
    // Bytes 4 to 19 must equal the fixed header table exactly.
    for (int readPos = 0; readPos < header.length; readPos++) {

      if (header[readPos] != bvalue[4 + readPos]) {
        DalvavioTrace.error("AsyncParseKeyFile", "invalid key header");
        return null;
      }
    }
    // Bytes 20 to 23 hold the cipher parameter length, least significant byte first. For example
    // 0x10, 0, 0, 0 gives 16, so the key material starts at 24 + 16 = 40 and runs to the end of
    // bvalue.
    int cipherParamLen = bvalue[20] + (bvalue[21] * 256) + (bvalue[22] * 256 * 256) + (bvalue[23] * 256 * 256 * 256);
    int offset = headerLen + cipherParamLen;
    // Rejects blobs that have no key bytes after the parameters.
    if (offset >= bvalue.length) {
      DalvavioTrace.error("AsyncParseKeyFile", "invalid key header");
      return null;
    }
    byte[] keyBytes = Arrays.copyOfRange(bvalue, offset, bvalue.length);
    if (parentKey != null) {
      // A wrapped key must supply at least 40 bytes before it is unwrapped with the parent's
      // JBKey; an unwrap failure leaves keyBytes null, which the check below catches.
      if (keyBytes.length < 40) {
        DalvavioTrace.error("AsyncParseKeyFile", "invalid key header");
        return null;
      }

      try {
        keyBytes = AesCipher.unwrapKey(parentKey.getJBKey(), keyBytes);
      } catch (JBException e) {
        DalvavioTrace.error("AsyncParseKeyFile", "invalid key header", e);
        keyBytes = null;
      }
    } else {
      // An unwrapped key needs at least 32 bytes; longer input is passed on whole.
      if (keyBytes.length < 32) {
        DalvavioTrace.error("AsyncParseKeyFile", "invalid key header");
        return null;
      }
    }
    if (keyBytes == null)
      return null;
    final JBKey jbKey = new JBKey(keyBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
    return new EncryptionKey(sname, guid, jbKey, keyAttr);
  }

  /**
   * Reads each element child of the block's recovery node as one drive's recovery record and
   * stores it in JBKeyStore. Nothing is stored when key is null, and a block without a recovery
   * node just returns.
   */
  private void importRecoveryKeys(final Element keyBlock, final EncryptionKey key) {
    if (keyBlock == null) {
      DalvavioTrace.error("AsyncParseKeyFile", "invalid Element parameter.");
      return;
    }

    final Node recoveryKeyNode = findChildElement(keyBlock, "");
    if (recoveryKeyNode == null)
      return;
    final NodeList childList = recoveryKeyNode.getChildNodes();
    if (childList.getLength() > 0) {
      for (int i = 0; i < childList.getLength(); i++) {
        if (!(childList.item(i) instanceof Element))
          continue;
        final Element recoveryKeyForADrive = (Element) childList.item(i);
        final String machineName = getChildText(recoveryKeyForADrive, "MachineName");
        final String drive = getChildText(recoveryKeyForADrive, "Drive");
        final String dateKeyStored = getChildText(recoveryKeyForADrive, "DateKeyStored");
        final String keyGuid = getChildText(recoveryKeyForADrive, "KeyGuid");
        final String recoveryId = getChildText(recoveryKeyForADrive, "RecoveryId");
        FdeRecoveryKey.DriveType driveType = FdeRecoveryKey.DriveType.DATA;
        final String driveTypeStr = getChildText(recoveryKeyForADrive, "DriveType");
        // The drive type defaults to DATA and becomes BOOT only on a case-insensitive match with
        // BOOT's type string; the protection type likewise stays FILEVAULT unless BITLOCKER
        // matches.
        if (driveTypeStr.equalsIgnoreCase(FdeRecoveryKey.DriveType.BOOT.getTypeString())) {
          driveType = FdeRecoveryKey.DriveType.BOOT;
        }
        FdeRecoveryKey.ProtectionType protectionType = FdeRecoveryKey.ProtectionType.FILEVAULT;
        final String protectionTypeString = getChildText(recoveryKeyForADrive, "ProtectionType");
        if (protectionTypeString.equalsIgnoreCase(FdeRecoveryKey.ProtectionType.BITLOCKER.getTypeString())) {
          protectionType = FdeRecoveryKey.ProtectionType.BITLOCKER;
        }
        final String valueString = getChildText(recoveryKeyForADrive, "Value");
        final byte[] encryptedValue = Base64.decode(valueString, Base64.NO_WRAP | Base64.NO_PADDING);

        if (key != null) {
          String fdeKey;
          try {
            // Decrypts the whole Value with the block's key; if that fails, the record is still
            // stored, with a null key string.
            byte[] bFdeKey = AesCipher.decrypt(encryptedValue, 0, encryptedValue.length, key.getJBKey(), null);
            fdeKey = new String(bFdeKey, StandardCharsets.UTF_8);
          } catch (JBException e) {
            DalvavioTrace.error("AsyncParseKeyFile", "error decrypting key.", e);
            fdeKey = null;
          }

          final FdeRecoveryKey fdeRecoveryKey = new FdeRecoveryKey(machineName, drive, driveType, protectionType, fdeKey, dateKeyStored, keyGuid, recoveryId);
          JBKeyStore.putFdeKey(fdeRecoveryKey);
        }
      }
    }
  }

  /**
   * Unwraps each element under Keks with parentKey, tags it with its own KAttr bits, keyType and
   * CBI_NO_LOCAL_KEY, and hands each success to the listener; failures are logged and skipped.
   * With followUp set, it then climbs one level: ParentSEK is unwrapped with the same parentKey,
   * and on success the method recurses on the parent type's follow-up block with the new key.
   * Recursion ends at the root, when the parent key fails, or when no follow-up block exists,
   * because the null block is logged and returned.
   */
  private void importKeks(final Element keyBlock, final EncryptionKey parentKey, final int keyType, final boolean followUp) {
    if (keyBlock == null) {
      DalvavioTrace.error("AsyncParseKeyFile", "invalid Element parameter.");
      return;
    }

    final Node keksNode = findChildElement(keyBlock, "Keks");
    if (keksNode != null) {
      final NodeList childList = keksNode.getChildNodes();
      if (childList.getLength() > 0) {
        for (int i = 0; i < childList.getLength(); i++) {
          if (!(childList.item(i) instanceof Element))
            continue;
          final Element child = (Element) childList.item(i);

          final String bvalueString = getChildText(child, "BValue");
          final byte[] bvalue = Base64.decode(bvalueString, Base64.NO_WRAP | Base64.NO_PADDING);
          final String sname = getChildText(child, "SName");
          final String guid = getChildText(child, "Guid");
          final int attr = readKeyAttr(child);
          final EncryptionKey key = parseKey(bvalue, parentKey, sname, guid, attr | keyType | EncryptionKey.CBI_NO_LOCAL_KEY);
          if (key == null) {
            DalvavioTrace.error("AsyncParseKeyFile", "error decrypting key.");
          } else {
            listener.onKeyReady(key);
          }
        }
      }
    }

    // up the hierarchy
    if (followUp) {
      String nameGid = getChildText(keyBlock, "ParentNameGID");
      // A block whose ParentNameGID equals its own identifier text is its own parent, so the chain
      // stops here.
      if (nameGid.equals(getChildText(keyBlock, ""))) {
        // reached root
        DalvavioTrace.info("AsyncParseKeyFile", "reached root at " + nameGid);
      } else {
        String bvalueString = getChildText(keyBlock, "ParentSEK");
        byte[] bvalue = Base64.decode(bvalueString, Base64.NO_WRAP | Base64.NO_PADDING);
        String sname = getChildText(keyBlock, "ParentName");
        String guid = getChildText(keyBlock, "ParentNameGID");
        String parentType = getChildText(keyBlock, "ParentType");

        // Both the unwrap flags and the keyType passed down come from ParentType, so keys imported
        // from the parent's follow-up block carry the parent's type.
        final EncryptionKey key = parseKey(bvalue, parentKey, sname, guid, keyTypeFlags(parentType) | EncryptionKey.CBI_NO_LOCAL_KEY);
        if (key == null) {
          DalvavioTrace.error("AsyncParseKeyFile", "error decrypting key.");
        } else {
          importKeks(findFollowUpBlock(nameGid, parentType), key, keyTypeFlags(parentType), true);
        }
      }
    }

  }

  @Override
  protected Integer doInBackground(Void... params) {
    int status = 0;

    // build DOM with content in inputStream
    final Document doc = parseXml(input);
    if (doc != null) {
      keyBlocks = doc.getElementsByTagName("Block");
      if (keyBlocks.getLength() >= 0) {
        /* Delete old keys before the import */
        JBKeyStore.clearServerKeys(true);
        JBKeyStore.deleteFdeKeys();
      }

      for (int i = 0; i < keyBlocks.getLength(); i++) {
        final Element elem = (Element) keyBlocks.item(i);

        if (!elem.hasAttribute("type") || !elem.getAttribute("type").equals("startBlock")) {
          continue;
        }

        EncryptionKey startKey = null;

        final Element accessKey = findChildElement(elem, "");
        if (accessKey != null) {
          final String bvalueString = getChildText(accessKey, "BValue");

          try {
            // The access key's BValue is decrypted with the private key given to the constructor;
            // the plaintext is itself a key blob, which createKey checks.
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] bvalue = cipher.doFinal(Base64.decode(bvalueString, Base64.NO_WRAP | Base64.NO_PADDING));

            final String sname = getChildText(elem, "Name");
            final String guid = getChildText(elem, "");

            startKey = createKey(bvalue, sname, guid, 5246976);
          } catch (IllegalBlockSizeException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException e) {
            // Cipher failures are only logged here; the null start key below turns them into
            // status 12.
            DalvavioTrace.warn("AsyncParseKeyFile", "", e);
          }

          if (startKey == null) {
            status = 12;
            break;
          }

          // Imports the start block's Keks and climbs its parent chain, then imports its recovery
          // keys, both under startKey.
          importKeks(elem, startKey, 131072, true);
          importRecoveryKeys(elem, startKey);

          // group keys
          final Node groupsNode = findChildElement(elem, "Groups");
          if (groupsNode != null) {
            // key for user group
            final NodeList childList = groupsNode.getChildNodes();
            for (int childIndex = 0; childIndex < childList.getLength(); childIndex++) {

              if (!(childList.item(childIndex) instanceof Element))
                continue;
              final Element groupKeyBlock = (Element) childList.item(childIndex);
              // Only children with the expected element name are treated as group keys; all others
              // are skipped.
              if (!"".equals(groupKeyBlock.getNodeName()))
                continue;

              final String groupKeyValue = getChildText(groupKeyBlock, "");
              final byte[] bvalue = Base64.decode(groupKeyValue, Base64.NO_WRAP | Base64.NO_PADDING);
              final String sname = getChildText(groupKeyBlock, "Name");
              final String guid = getChildText(groupKeyBlock, "");

              // Group keys are unwrapped with startKey. The group's follow-up block then supplies
              // Keks imported under that group key with followUp false, so that block's own
              // parents are not climbed.
              final EncryptionKey groupKey = parseKey(bvalue, startKey, sname, guid, 1056768);
              if (groupKey == null) {
                return 12;
              }

              importKeks(findFollowUpBlock(getChildText(groupKeyBlock, ""), "group"), groupKey, 8192, false);
            }
          }
        }
        // Forces the loop to end after this start block.
        i = keyBlocks.getLength();
        // A null key tells the listener that the start block's import has finished.
        if (listener != null) {
          // notify listener that the start block has been processed
          listener.onKeyReady(null);
        }
      }
    } else {
      status = -1;
    }

    return status;
  }

  @Override
  protected void onPostExecute(Integer status) {
    // Runs on the main thread with doInBackground's status and broadcasts it as an extra,
    // delivered only to receivers that hold the KEYSYNC permission. The receiver query only adds a
    // warning when no receiver is registered; the broadcast is sent either way.
    final Intent done = new Intent("com.dalvavio.smenc.keysync.done");
    done.putExtra("com.dalvavio.smenc.auth.status", status);
    final PackageManager pm = context.getPackageManager();
    if (pm.queryBroadcastReceivers(done, 0).isEmpty()) {
      DalvavioTrace.warn("seems that no one listens to key sync finished.");
    }
    context.sendBroadcast(done, "com.dalvavio.smenc.permission.KEYSYNC");
  }
}
