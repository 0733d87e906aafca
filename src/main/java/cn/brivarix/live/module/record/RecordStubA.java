/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package cn.brivarix.live.module.record;

public final class RecordStubA {
}
