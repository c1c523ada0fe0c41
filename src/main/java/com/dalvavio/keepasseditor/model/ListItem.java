/*
 * Wraps one row of the entry list: an entry, a group, or, from the no-argument constructor, a back
 * marker with neither set. Each field is set only by a constructor.
 */
package com.dalvavio.keepasseditor.model;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;

public class ListItem {

    private Entry entry;

    private Group group;

    private boolean back = false;

    
    public ListItem() {
        back = true;
    }

    public ListItem(Entry entry) {
        this.entry = entry;
    }

    public ListItem(Group group) {
        this.group = group;
    }

    public Entry getEntry() {
        return entry;
    }

    public Group getGroup() {
        return group;
    }

    public boolean isBack() {
        return back;
    }
}
