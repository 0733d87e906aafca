/*
 * Declares an empty final class with no fields or methods.
 */
package cn.brivarix.live.service;

public final class ServiceConstants {
}
