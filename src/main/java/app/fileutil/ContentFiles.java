package app.fileutil;

/**
 * Files as the media store lists them.
 */
public class ContentFiles {

    /** One file's media store entry: its media type (MediaStore.Files.FileColumns.MEDIA_TYPE_*) and MIME type. */
    public static class Entry {
        public final int type;
        public final String mimeType;

        public Entry(int type, String mimeType) {
            this.type = type;
            this.mimeType = mimeType;
        }
    }
}
