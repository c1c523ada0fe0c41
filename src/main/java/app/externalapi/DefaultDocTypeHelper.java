package app.externalapi;

/**
 * Default DocTypeHelper implementation.
 */
public class DefaultDocTypeHelper extends DocTypeHelper {
}
