/*
 * Returns the file-private mutable key set, typed as a read-only Set.
 */
package migration

private val keys = mutableSetOf<String>()

val MIGRATE_ALL_KEYS: Set<String> get() {
    return keys
}
