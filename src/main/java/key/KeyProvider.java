package key;

/**
 * Something that names itself with a key, e.g. a pool or cache entry.
 */
public interface KeyProvider {
    String getKey();
}
