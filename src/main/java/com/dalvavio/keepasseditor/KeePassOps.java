package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.d_2;
import de.slackspace.openkeepass.domain.f_2;

import d.a.a.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Tree edits on the session database. Each structural change ends with relinkAll so the parent
 * fields match the new tree.
 */
public class KeePassOps {

    public static void copyEntry(Entry theEntry, Group theDest) {
        // Deep copy through Java serialization, so the copy shares no objects with the original. A
        // fresh random UUID keeps it distinct.
        Entry newEntry = SerializationUtils.clone(theEntry);
        d_2 entryBuilder = new d_2(newEntry);
        entryBuilder.E(UUID.randomUUID());
        entryBuilder.u(null);
        newEntry = entryBuilder.q();

        if (theDest != null) {
            f_2 parentBuilder = new f_2(theDest);
            parentBuilder.p(newEntry);
            parentBuilder.r();
        } else {
            // A null destination means the first group under the root. That group must exist,
            // otherwise get(0) throws IndexOutOfBoundsException.
            f_2 parentBuilder = new f_2(SessionState.getDatabase().getRoot().getGroups().get(0));
            parentBuilder.p(newEntry);
            parentBuilder.r();
        }
        relinkAll();
    }

    public static void copyGroup(Group theGroup, Group theDest) {
        Group newGroup = SerializationUtils.clone(theGroup);
        f_2 groupBuilder = new f_2(newGroup);
        groupBuilder.z(UUID.randomUUID());
        newGroup = groupBuilder.r();

        f_2 parentBuilder;
        if (theDest == null)
            parentBuilder = new f_2(SessionState.getDatabase().getRoot().getGroups().get(0));
        else
            parentBuilder = new f_2(theDest);

        parentBuilder.q(newGroup);
        parentBuilder.r();
        relinkAll();
        // Every entry and nested group in the copy gets a new UUID, and so does the copied group
        // again. Example: a group with 2 entries and a subgroup holding 1 entry gets 5 new UUIDs.
        regenerateUuids(newGroup);
    }

    public static Group createRecycleBin() {
        // Without a recycle bin UUID in the meta data no bin is created.
        UUID recycleBinUUID = SessionState.getDatabase().getMeta().getRecycleBinUuid();
        if (recycleBinUUID == null)
            return null;

        // The bin reuses the UUID stored in the meta data, so getRecycleBin finds it afterwards.
        f_2 groupBuilder = new f_2(recycleBinUUID);
        groupBuilder.v(KeepassViewerActivity.getAppContext().getString(StringResourceIds.recycle_bin));
        groupBuilder.u(43);
        Group newBin = groupBuilder.r();

        Group rootGroup = SessionState.getDatabase().getRoot().getGroups().get(0);

        f_2 parentBuilder = new f_2(rootGroup);
        parentBuilder.q(newBin);

        parentBuilder.r();
        relinkAll();
        return newBin;
    }

    public static void deleteEntry(Entry theEntry) {
        if (theEntry.getParent() == null)
            DalvavioTrace.error("Ops", "deleteEntry: parent == null");
        f_2 parentBuilder = new f_2(theEntry.getParent());
        parentBuilder.x(theEntry);
        parentBuilder.r();
        relinkAll();
    }

    public static void deleteGroup(Group theGroup) {
        f_2 parentBuilder = new f_2(theGroup.getParent());
        parentBuilder.y(theGroup);
        parentBuilder.r();
        relinkAll();
    }

    /* Restores the parent links of all groups and entries below the root group. Called after every operation
       that changes the tree structure. */
    public static void relinkAll() {
        // Assumes a loaded database whose root holds at least one group.
        Group rootGroup = SessionState.getDatabase().getRoot().getGroups().get(0);
        relinkParents(rootGroup);
    }

    /**
     * Recursion depth equals the group nesting depth.
     */
    public static void relinkParents(Group theGroup) {
        for (Group group: theGroup.getGroups()) {
            group.parent = theGroup;
            relinkParents(group);
        }

        for (Entry entry: theGroup.getEntries()) {
            entry.parent = theGroup;
        }
    }

    /**
     * null starts at the first root group. Children get their UUIDs before the group itself.
     */
    private static void regenerateUuids(Group theGroup) {
        if (theGroup == null)
            theGroup = SessionState.getDatabase().getRoot().getGroups().get(0);
        ArrayList<Entry> entries = theGroup.getEntries();
        ArrayList<Group> groups = theGroup.getGroups();
        for (Entry entry: entries) {
            entry.setUuid(UUID.randomUUID());
        }
        for (Group group: groups) {
            regenerateUuids(group);
        }
        theGroup.setUuid(UUID.randomUUID());
    }

    public static Group getRecycleBin() {
        KeePassFile keePassFile = SessionState.getDatabase();
        UUID recycleBinUUID = keePassFile.getMeta().getRecycleBinUuid();
        Group binGroup = null;
        // Returns null when the meta data holds no bin UUID.
        if (recycleBinUUID != null)
            binGroup = keePassFile.getGroupByUUID(recycleBinUUID);
        return binGroup;
    }

    /**
     * The old parent is taken from the argument, not from the entry. The entry is removed there
     * before it is added to the new parent.
     */
    public static void moveEntry(Entry entry, Group oldParent, Group newParent) {
        if (newParent == null)
            newParent = SessionState.getDatabase().getRoot().getGroups().get(0);

        f_2 oldParentBldr = new f_2(oldParent);
        oldParentBldr.x(entry);
        oldParentBldr.r();

        f_2 newParentBldr = new f_2(newParent);
        newParentBldr.p(entry);
        newParentBldr.r();

        relinkAll();
    }

    /**
     * Relies on entry.getParent() naming the group the entry currently sits in.
     */
    public static void moveEntryTo(Group newParent, Entry entry) {
        f_2 newParentBldr = new f_2(newParent);
        newParentBldr.p(entry);
        newParentBldr.r();

        f_2 oldParentBldr = new f_2(entry.getParent());
        oldParentBldr.x(entry);
        oldParentBldr.r();

        relinkAll();
    }

    public static void moveGroup(Group theGroup, Group theDest) {
        if (theDest != null) {
            f_2 groupBuilder = new f_2(theDest);
            groupBuilder.q(theGroup);
            groupBuilder.r();
        } else {
            f_2 groupBuilder = new f_2(SessionState.getDatabase().getRoot().getGroups().get(0));
            groupBuilder.q(theGroup);
            groupBuilder.r();
        }

        // The parent is read after the group is added to the destination. A null parent means the
        // first root group.
        Group parent = theGroup.getParent();
        if (parent == null)
            parent = SessionState.getDatabase().getRoot().getGroups().get(0);
        f_2 parentBuilder = new f_2(parent);
        parentBuilder.y(theGroup);
        parentBuilder.r();
        relinkAll();
    }

    public static void moveGroupTo(Group theGroup, Group theDest) {
        f_2 groupBuilder = new f_2(theGroup);
        groupBuilder.q(theDest);
        groupBuilder.r();

        f_2 parentBuilder = new f_2(theDest.getParent());
        parentBuilder.y(theDest);
        parentBuilder.r();
        relinkAll();
    }

    /**
     * Writes to filePath + "~tmp~.kdbx" first, then replaces the original. For example, "db.kdbx"
     * is written as "db.kdbx~tmp~.kdbx". KeePassLoadTask prefers that temp file when it is newer.
     */
    public static void saveFile(KeePassFile theFile, String pwd, byte[] key, String filePath) {
        File tmpFile = new File(filePath + "~tmp~.kdbx");
        // Remove a stale temp file before writing a new one.
        if (tmpFile.exists())
            tmpFile.delete();
        a_2.i(theFile, pwd, key, filePath + "~tmp~.kdbx");
        File fileOrig = new File(filePath);
        fileOrig.delete();
        // If the rename fails or the temp file remains, its bytes are copied into the original,
        // and the temp file is kept. I/O errors during the copy are logged, not rethrown.
        if (!tmpFile.renameTo(fileOrig) || tmpFile.exists()) {
            DalvavioTrace.debug("Ops", "Can't rename temporary file.");
            // Copy the temporary file into the original one.
            FileOutputStream out = null;
            FileInputStream in = null;
            try
            {
                in = new FileInputStream(tmpFile);
                out = new FileOutputStream(fileOrig);

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len = in.read(buf);
                while (len != -1)
                {
                    if (len > 0)
                        out.write(buf, 0, len);
                    len = in.read(buf);
                }
            }
            catch (IOException e)
            {
                DalvavioTrace.warn("Ops", e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        DalvavioTrace.warn("Ops", e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        DalvavioTrace.warn("Ops", e);
                    }
                }
            }
        }
    }

}
