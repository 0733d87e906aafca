/*
 * Declares an empty final class that has no members or behavior.
 */
package cn.brivarix.live.module.chat.controllers;

public final class ChatControllerStub {
}
