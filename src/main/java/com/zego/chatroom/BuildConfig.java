package com.zego.chatroom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zego.chatroom";
  public static final String BUILD_TYPE = "release";
  public static final String CHATROOM_VERSION = "20231206_1646_81fb911";
}
