/*
 * Provides one lazily created, process-wide DocTypeHelper, built as a DefaultDocTypeHelper, and
 * makes getDocTypeCode public without changing the resolver's result.
 */
package app.externalapi;

/**
 * Global doc type helper.
 */
public abstract class DocTypeHelper extends DocTypeResolver {

    DocTypeHelper() { }

    private static volatile DocTypeHelper instance;

    @Override
    public int getDocTypeCode() {
        return super.getDocTypeCode();
    }

    public static DocTypeHelper getInstance() {
        if (instance == null) {
            synchronized (DocTypeHelper.class) {
                // The second null check under the class lock stops two racing callers from each
                // building an instance, and the volatile field lets other threads see the finished
                // object.
                if (instance == null) {
                    instance = new DefaultDocTypeHelper();
                }
            }
        }
        return instance;
    }
}
