/*
 * Loads the bundle at the given path through the controller, then counts down the latch, so
 * waiters resume only after loading returns.
 */
package app.effects.scene

import java.util.concurrent.CountDownLatch

internal class RunAndCountDown(private val bundlePath: String, private val controller: InstanceController, private val latch: CountDownLatch) : Runnable {
    override fun run() {
        controller.loadBundle(bundlePath)
        latch.countDown()
    }
}
