/*
 * Edits the in-memory KeePass tree held by SessionState and writes it to disk. Each structural
 * change goes through GroupBuilder on the affected groups and ends with relinkAll. relinkAll walks
 * down from the first group under the root and resets every parent field, so later getParent()
 * reads match the group lists. Where a destination is null, that first group is used as the
 * target. Copies are deep serialization clones given fresh UUIDs, and saveFile writes through a
 * temporary sibling file that KeePassLoadTask can recover.
 */
package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.GroupBuilder;

import keepass.db.io.KeePassWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.SerializationUtils;

public class KeePassOps {

    public static void copyEntry(Entry theEntry, Group theDest) {
        // The serialization clone is a deep copy of the source entry; it gets a new UUID and no
        // history, so it is not a duplicate of the original's identity or its past versions.
        Entry newEntry = SerializationUtils.clone(theEntry);
        EntryBuilder entryBuilder = new EntryBuilder(newEntry);
        entryBuilder.uuid(UUID.randomUUID());
        entryBuilder.history(null);
        newEntry = entryBuilder.build();

        // A null destination means the first group under the root, the same top group relinkAll
        // starts from.
        if (theDest != null) {
            GroupBuilder parentBuilder = new GroupBuilder(theDest);
            parentBuilder.addEntry(newEntry);
            parentBuilder.build();
        } else {
            GroupBuilder parentBuilder = new GroupBuilder(SessionState.getDatabase().getRoot().getGroups().get(0));
            parentBuilder.addEntry(newEntry);
            parentBuilder.build();
        }
        relinkAll();
    }

    public static void copyGroup(Group theGroup, Group theDest) {
        Group newGroup = SerializationUtils.clone(theGroup);
        GroupBuilder groupBuilder = new GroupBuilder(newGroup);
        groupBuilder.uuid(UUID.randomUUID());
        newGroup = groupBuilder.build();

        GroupBuilder parentBuilder;
        if (theDest == null)
            parentBuilder = new GroupBuilder(SessionState.getDatabase().getRoot().getGroups().get(0));
        else
            parentBuilder = new GroupBuilder(theDest);

        parentBuilder.addGroup(newGroup);
        parentBuilder.build();
        relinkAll();
        // Runs after the insertion and replaces the UUIDs of every entry and group in the copied
        // subtree, including the one set above. Example: a group with two entries and one empty
        // subgroup gets four new UUIDs.
        regenerateUuids(newGroup);
    }

    public static Group createRecycleBin() {
        // Without a recycle bin UUID in the meta data no bin is created.
        UUID recycleBinUUID = SessionState.getDatabase().getMeta().getRecycleBinUuid();
        if (recycleBinUUID == null)
            return null;

        // The new group takes the UUID already named in the meta data, so getRecycleBin can later
        // find it by that UUID.
        GroupBuilder groupBuilder = new GroupBuilder(recycleBinUUID);
        // The display name comes from the app's string resources through the viewer activity's
        // context.
        groupBuilder.name(KeepassViewerActivity.getAppContext().getString(StringResourceIds.recycle_bin));
        groupBuilder.iconId(43);
        Group newBin = groupBuilder.build();

        // The bin is placed directly inside the first group under the root.
        Group rootGroup = SessionState.getDatabase().getRoot().getGroups().get(0);

        GroupBuilder parentBuilder = new GroupBuilder(rootGroup);
        parentBuilder.addGroup(newBin);

        parentBuilder.build();
        relinkAll();
        return newBin;
    }

    public static void deleteEntry(Entry theEntry) {
        // A missing parent is traced as an error before the removal is attempted.
        if (theEntry.getParent() == null)
            DalvavioTrace.error("Ops", "deleteEntry: parent == null");
        GroupBuilder parentBuilder = new GroupBuilder(theEntry.getParent());
        parentBuilder.removeEntry(theEntry);
        parentBuilder.build();
        relinkAll();
    }

    public static void deleteGroup(Group theGroup) {
        // Only the group's current parent is changed here; relinkAll then refreshes the links in
        // the rest of the tree.
        GroupBuilder parentBuilder = new GroupBuilder(theGroup.getParent());
        parentBuilder.removeGroup(theGroup);
        parentBuilder.build();
        relinkAll();
    }

    /* Restores the parent links of all groups and entries below the root group. Called after every operation
       that changes the tree structure. */
    public static void relinkAll() {
        Group rootGroup = SessionState.getDatabase().getRoot().getGroups().get(0);
        relinkParents(rootGroup);
    }

    /**
     * Depth-first walk: each child group's parent is set before recursing into it, and then the
     * group's own entries point back to it. The recursion is as deep as the tree.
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
     * Renews entries first, then subgroups, and the group itself last. A null argument means the
     * first group under the root, which would renew every UUID in the tree.
     */
    private static void regenerateUuids(Group theGroup) {
        if (theGroup == null)
            theGroup = SessionState.getDatabase().getRoot().getGroups().get(0);
        List<Entry> entries = theGroup.getEntries();
        List<Group> groups = theGroup.getGroups();
        for (Entry entry: entries) {
            entry.setUuid(UUID.randomUUID());
        }
        for (Group group: groups) {
            regenerateUuids(group);
        }
        theGroup.setUuid(UUID.randomUUID());
    }

    /**
     * Returns null when the meta data names no recycle bin UUID; otherwise it returns the result
     * of the UUID lookup.
     */
    public static Group getRecycleBin() {
        KeePassFile keePassFile = SessionState.getDatabase();
        UUID recycleBinUUID = keePassFile.getMeta().getRecycleBinUuid();
        Group binGroup = null;
        if (recycleBinUUID != null)
            binGroup = keePassFile.getGroupByUUID(recycleBinUUID);
        return binGroup;
    }

    /**
     * The caller passes the old parent explicitly, and only the new parent falls back to the first
     * group under the root when it is null. Removal comes before insertion, and relinkAll then
     * resets the entry's parent field.
     */
    public static void moveEntry(Entry entry, Group oldParent, Group newParent) {
        if (newParent == null)
            newParent = SessionState.getDatabase().getRoot().getGroups().get(0);

        GroupBuilder oldParentBldr = new GroupBuilder(oldParent);
        oldParentBldr.removeEntry(entry);
        oldParentBldr.build();

        GroupBuilder newParentBldr = new GroupBuilder(newParent);
        newParentBldr.addEntry(entry);
        newParentBldr.build();

        relinkAll();
    }

    /**
     * Inserts first and then removes from entry.getParent(). That call still gives the old group,
     * because parent fields are refreshed only by relinkAll at the end.
     */
    public static void moveEntryTo(Group newParent, Entry entry) {
        GroupBuilder newParentBldr = new GroupBuilder(newParent);
        newParentBldr.addEntry(entry);
        newParentBldr.build();

        GroupBuilder oldParentBldr = new GroupBuilder(entry.getParent());
        oldParentBldr.removeEntry(entry);
        oldParentBldr.build();

        relinkAll();
    }

    public static void moveGroup(Group theGroup, Group theDest) {
        if (theDest != null) {
            GroupBuilder groupBuilder = new GroupBuilder(theDest);
            groupBuilder.addGroup(theGroup);
            groupBuilder.build();
        } else {
            GroupBuilder groupBuilder = new GroupBuilder(SessionState.getDatabase().getRoot().getGroups().get(0));
            groupBuilder.addGroup(theGroup);
            groupBuilder.build();
        }

        // The parent is read after the insertion but before relinkAll, so it still names the
        // group's previous place; a null parent is taken as the first group under the root.
        Group parent = theGroup.getParent();
        if (parent == null)
            parent = SessionState.getDatabase().getRoot().getGroups().get(0);
        GroupBuilder parentBuilder = new GroupBuilder(parent);
        parentBuilder.removeGroup(theGroup);
        parentBuilder.build();
        relinkAll();
    }

    /**
     * Here theDest is the group that moves: it is added under theGroup and then removed from its
     * own parent, which is read before relinkAll updates it.
     */
    public static void moveGroupTo(Group theGroup, Group theDest) {
        GroupBuilder groupBuilder = new GroupBuilder(theGroup);
        groupBuilder.addGroup(theDest);
        groupBuilder.build();

        GroupBuilder parentBuilder = new GroupBuilder(theDest.getParent());
        parentBuilder.removeGroup(theDest);
        parentBuilder.build();
        relinkAll();
    }

    public static void saveFile(KeePassFile theFile, String pwd, byte[] key, String filePath) {
        // The temp path is the target path plus "~tmp~.kdbx", and any temp file left from an
        // earlier attempt is removed first.
        File tmpFile = new File(filePath + "~tmp~.kdbx");
        if (tmpFile.exists())
            tmpFile.delete();
        // The whole database is written to the temp file before the original is touched, so a
        // failed write leaves the original file in place.
        KeePassWriter.writeDatabase(theFile, pwd, key, filePath + "~tmp~.kdbx");
        File fileOrig = new File(filePath);
        // Until the rename succeeds, the newest data exists only in the temp file, which
        // KeePassLoadTask prefers when it is newer.
        fileOrig.delete();
        // If the rename fails or the temp file remains, its bytes are copied into the original,
        // and the temp file is kept. I/O errors during the copy are logged and rethrown unchecked.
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
                throw new IllegalStateException("Can't copy temporary file.", e);
            } finally {
                // Each stream is closed on its own, so a failure closing one does not skip the
                // other; close errors are only logged.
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
