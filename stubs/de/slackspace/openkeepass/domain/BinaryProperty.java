// Part of the app's changed openkeepass copy, written from its callers: an entry's attachment seen as a
// binary property, its key and a value that refers to a binary in the database's meta data.
package de.slackspace.openkeepass.domain;

public class BinaryProperty implements java.io.Serializable {

    private final Attachment attachment;

    public BinaryProperty(Attachment attachment) {
        this.attachment = attachment;
    }

    public String getKey() {
        return attachment.getKey();
    }

    public Attachment getValue() {
        return attachment;
    }
}
