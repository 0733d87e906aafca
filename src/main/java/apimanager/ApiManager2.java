package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sessions of all connected APIs, by the key of their ConnectionManager.
 */
final class ApiManager2 {

  private final Map<Object, ClientSession> sessions = new ConcurrentHashMap<>();

  static Map<Object, ClientSession> clientMap(ApiManager2 manager) {
    return manager.sessions;
  }
}
