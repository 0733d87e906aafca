// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2;

/** Base of the factories that feed external video frames to the publisher. */
public abstract class ZegoVideoCaptureFactory {
}
