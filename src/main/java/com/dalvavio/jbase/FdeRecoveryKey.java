/*
 * Holds one full-disk-encryption recovery record for a machine and drive. The drive kind and
 * protection kind are enums that each carry a label string. Every field is set once in the
 * constructor and never changes. The machine-string, recovery-ID and recovery-value getters return
 * reformatted text rather than the stored strings.
 */
package com.dalvavio.jbase;

import java.io.Serializable;

public class FdeRecoveryKey implements Serializable {
    /**
     * Each constant carries the fixed label returned by getTypeString; for example, BOOT gives
     * "BootVolume".
     */
    public enum DriveType {
        DATA("DataVolume"),
        BOOT("BootVolume");

        private final String mType;

        DriveType(String type) {
            mType = type;
        }

        public String getTypeString() {
            return mType;
        }

    }

    public enum ProtectionType {
        BITLOCKER("BitLocker"),
        FILEVAULT("FileVault");

        private final String mType;

        ProtectionType(String type) {
            mType = type;
        }

        public String getTypeString() {
            return mType;
        }
    }

    private static final long serialVersionUID = 13544313589484354L;

    private final String mMachineName;
    private final String mDrive;
    private final DriveType mDriveType;
    private final ProtectionType mProtectionType;
    private final String mRecoveryValue;
    private final String mDate;
    private final String mKeyGuid;
    private final String mRecoveryId;

    /**
     * Stores every argument as given, nulls included, and checks no value.
     */
    public FdeRecoveryKey(String machineName, String drive, DriveType driveType, ProtectionType protectionType, String recoveryValue, String date, String keyGuid, String recoveryId) {
        mMachineName = machineName;
        mDrive = drive;
        mDriveType = driveType;
        mProtectionType = protectionType;
        mRecoveryValue = recoveryValue;
        mDate = date;
        mKeyGuid = keyGuid;
        mRecoveryId = recoveryId;
    }

    public String getDate() {
        return mDate;
    }

    public String getDrive() {
        return mDrive;
    }

    public DriveType getDriveType() {
        return mDriveType;
    }

    public String getKeyGuid() {
        return mKeyGuid;
    }

    public String getMachineName() {
        return mMachineName;
    }

    /**
     * Adds the drive in parentheses with a colon only when it is non-null and non-empty. Machine
     * "PC1" with drive "C" gives "PC1 (C:)", and with an empty drive gives "PC1". A null machine
     * name is appended as "null".
     */
    public String getMachineString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mMachineName);
        if (mDrive != null && !mDrive.isEmpty()) {
            sb.append(" (");
            sb.append(mDrive);
            sb.append(":)");
        }
        return sb.toString();
    }

    public ProtectionType getProtectionType() {
        return mProtectionType;
    }

    /**
     * Strips every brace, so "{1A2B-3C}" becomes "1A2B-3C"; null stays null.
     */
    public String getRecoveryId() {
        if (mRecoveryId == null) {
            return null;
        } else {
            return mRecoveryId.replace("{", "").replace("}", "");
        }
    }

    /**
     * Puts a space after each hyphen, so "1111-2222-3333" becomes "1111- 2222- 3333"; null stays
     * null.
     */
    public String getRecoveryValue() {
        if (mRecoveryValue == null) {
            return null;
        } else {
            return mRecoveryValue.replace("-", "- ");
        }
    }

}
