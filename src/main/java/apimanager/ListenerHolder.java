package apimanager;

/**
 * Holds the callback that notifies a listener with a client and the task source to complete.
 */
final class ListenerHolder {

  private final BiConsumerCallback notifier;

  ListenerHolder(BiConsumerCallback notifier) {
    this.notifier = notifier;
  }

  static BiConsumerCallback getNotifier(ListenerHolder holder) {
    return holder.notifier;
  }
}
