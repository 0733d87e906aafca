package key;

/**
 * Something that names itself with a key (e.g. a pool named in logs).
 */
public interface KeyProvider {

    String getKey();
}
