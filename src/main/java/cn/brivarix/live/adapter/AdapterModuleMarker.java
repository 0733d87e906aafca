/*
 * Empty final class in the adapter package that holds no code.
 */
package cn.brivarix.live.adapter;

public final class AdapterModuleMarker {}
