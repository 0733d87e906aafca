package apimanager;

import androidx.annotation.NonNull;

/**
 * Names for registered listeners.
 */
public final class ListenerHandle {

  private ListenerHandle() {
  }

  /**
   * Identifies one registered listener: the listener object itself (by identity) and the kind of
   * registration, so that the same listener can hold several registrations.
   */
  public static final class ListenerKey<L> {
    private final L listener;
    private final String type;

    public ListenerKey(@NonNull L listener, @NonNull String type) {
      this.listener = listener;
      this.type = type;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ListenerKey)) {
        return false;
      }
      ListenerKey<?> other = (ListenerKey<?>) o;
      return listener == other.listener && type.equals(other.type);
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(listener) * 31 + type.hashCode();
    }
  }
}
