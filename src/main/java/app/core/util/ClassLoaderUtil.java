package app.core.util;

/**
 * Loads a screen class by name; null when the build does not hold it.
 */
public class ClassLoaderUtil {

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
