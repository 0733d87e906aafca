/*
 * Holds process-wide flags and numbers in one lazily created singleton, stored under string keys
 * in a HashMap with typed getters and setters on top. init must run first: every getter and setter
 * calls checkInit and throws IllegalStateException before it. clean empties the map without that
 * check and leaves init set. A key that was never set, or was removed by clean, reads back as 0 or
 * false.
 */
package cn.brivarix.live.manager;

import android.app.Application;

import java.util.HashMap;

public class GlobalManager {
  /**
   * Public key strings; the three private keys below can be reached only through this class's
   * methods.
   */
  public static final String QUALITY_ANCHOR_RECOM = "quality_anchor_recom";
  public static final String ROOM_BIT_RATE = "ROOM_BIT_RATE";
  public static final String ROOM_KEYBOARD_HEIGHT = "room_keyboard_height";

  private static final String SHOW_BUGLY_UPGRADE = "show_bugly_upgrade";
  private static final String SHOW_HOME_EMBEDDED_WINDOW = "show_hom_embedded_window";
  private static final String SHOW_HOME_EMBEDDED_WEB_WINDOW = "SHOW_HOME_EMBEDDED_WEB_WINDOW";


  /**
   * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
   * initialization runs that once, even when several threads call getInstance.
   */
  private static class GlobalManagerHandler {
    private static final GlobalManager INSTANCE = new GlobalManager();

    static GlobalManager getInstance() {
      return INSTANCE;
    }
  }

  /**
   * Set by init and never reset, not even by clean.
   */
  private boolean init = false;

  private GlobalManager() {
  }

  public static GlobalManager getInstance() {
    return GlobalManagerHandler.getInstance();
  }

  private HashMap<String, Object> mHashMap = new HashMap<String, Object>();

  private void checkInit() {
    if (!init) {
      throw new IllegalStateException("please init");
    }
  }

  /**
   * Returns the stored value cast to the default's type, or the default when the key is absent;
   * e.g. getRoomBitRate returns 0 before setRoomBitRate(800) and 800 after it. The cast is
   * unchecked, so a key holding another type would only fail where the caller uses the result.
   */
  private <T> T getValue(String key, T defaultValue) {
    Object value = mHashMap.get(key);
    if (value == null) {
      return defaultValue;
    } else {
      return (T) value;
    }
  }

  /**
   * Drops every stored value, so each getter falls back to its default until it is set again.
   */
  public void clean() {
    mHashMap.clear();
  }

  public int getRoomBitRate() {
    checkInit();
    return getValue(ROOM_BIT_RATE, 0);
  }

  public int getRoomKeyboardHeight() {
    checkInit();
    return getValue(ROOM_KEYBOARD_HEIGHT, 0);
  }

  /**
   * Marks the manager ready for the getters and setters; calling it again changes nothing.
   */
  public void init(Application application) {
    init = true;
  }


  public boolean isQualityAnchorRecom() {
    checkInit();
    return getValue(QUALITY_ANCHOR_RECOM, false);
  }

  public boolean isShowBuglyUpgrade() {
    checkInit();
    return getValue(SHOW_BUGLY_UPGRADE, false);
  }

  public boolean isShowHomEmbeddedWebWindow() {
    checkInit();
    return getValue(SHOW_HOME_EMBEDDED_WEB_WINDOW, false);
  }

  public boolean isShowHomEmbeddedWindow() {
    checkInit();
    return getValue(SHOW_HOME_EMBEDDED_WINDOW, false);
  }

  /**
   * Each setter autoboxes its argument into the map, and a second call for the same key overwrites
   * the first.
   */
  public void setQualityAnchorRecom(boolean qualityAnchorRecom) {
    checkInit();
    mHashMap.put(QUALITY_ANCHOR_RECOM, qualityAnchorRecom);
  }

  public void setRoomBitRate(int bitRate) {
    checkInit();
    mHashMap.put(ROOM_BIT_RATE, bitRate);
  }

  public void setRoomKeyboardHeight(int keyboardHeight) {
    checkInit();
    mHashMap.put(ROOM_KEYBOARD_HEIGHT, keyboardHeight);
  }

  public void setShowBuglyUpgrade(boolean show) {
    checkInit();
    mHashMap.put(SHOW_BUGLY_UPGRADE, show);
  }

  public void setShowHomEmbeddedWebWindow(boolean show) {
    checkInit();
    mHashMap.put(SHOW_HOME_EMBEDDED_WEB_WINDOW, show);
  }

  public void setShowHomEmbeddedWindow(boolean show) {
    checkInit();
    mHashMap.put(SHOW_HOME_EMBEDDED_WINDOW, show);
  }
}
