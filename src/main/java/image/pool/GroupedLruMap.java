/*
 * Groups values under keys and keeps the groups in a circular doubly linked list around a sentinel
 * head, whose next side is most recently used and whose prev side is least recently used. get
 * moves a key's group to the head and pops its newest value, put adds a new group at the tail and
 * appends the value, and removeLast evicts from the tail side, unlinking groups it finds empty.
 * Keys are Poolable: when a lookup key equals one already stored, or a stored key is dropped,
 * offer() is called on it.
 */
package image.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * LruMap 有序链式map
 *
 * ¹ 为已存在的key添加值
 * ² 获取并移除最近的key列表中的值
 */
class GroupedLruMap<K extends Poolable, V> {
    /**
     * The sentinel carries no key and links to itself while the map is empty.
     */
    private final LinkedEntry<K, V> head = new LinkedEntry<K, V>();
    private final Map<K, LinkedEntry<K, V>> keyToList = new HashMap<K, LinkedEntry<K, V>>();

    /**
     * Unlinks the entry, then splices it in right after the sentinel; this also works for a new
     * self-linked entry, since removing such an entry changes nothing.
     */
    private void makeHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        updateEntry(entry);
    }

    private void makeTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        updateEntry(entry);
    }

    private static <K, V> void removeEntry(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
    }

    private static <K, V> void updateEntry(LinkedEntry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    /**
     * Moves the key's group to the head and removes its most recently added value,
     * or returns null if the group holds no value.
     */
    public V get(K key) {
        LinkedEntry<K, V> entry = keyToList.get(key);
        if (entry == null) {
            // A miss still creates an empty group at the head, so this get returns null.
            entry = new LinkedEntry<K, V>(key);
            keyToList.put(key, entry);
        } else {
            key.offer();
        }

        makeHead(entry);
        return entry.removeLast();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToList.get(key);
        if (entry == null) {
            entry = new LinkedEntry<K, V>(key);
            // New groups go to the tail, so after put(a,x) then put(b,y) the order is head, a, b,
            // and removeLast returns y first.
            makeTail(entry);
            keyToList.put(key, entry);
        } else {
            key.offer();
        }

        // A value equal to one already in the group is stored only once.
        if (!entry.contains(value)) {
            entry.add(value);
        }
    }

    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;
        while (!last.equals(head)) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            } else {
                // We will clean up empty lists as we find them.
                removeEntry(last);
                keyToList.remove(last.key);
                last.key.offer();
            }
            // removeEntry leaves the dropped entry's own prev link intact, so the walk can still
            // step toward the head.
            last = last.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LinkedEntry<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    private static class LinkedEntry<K, V> {
        private final K key;
        private List<V> values;
        LinkedEntry<K, V> next = this;
        LinkedEntry<K, V> prev = this;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<V>();
            }
            values.add(value);
        }

        public boolean contains(V value) {
            return values != null && values.contains(value);
        }

        public V removeLast() {
            int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }
}
