package app.fileutil;

/**
 * Default values.
 */
public class Defaults {
    /**
     * Default timeout in seconds.
     */
    public static final int defaultTimeout = MediaUtils.Limits.getTimeoutSeconds();
}
