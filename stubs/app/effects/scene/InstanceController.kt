// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served). The controller of one avatar: its
// scene and instance, the bundles it has loaded (with reference counts per owner) and the items
// bound. Delayed steps run on the main looper.
package app.effects.scene

import android.os.Handler
import android.os.Looper
import app.effects.engine.NativeEffects
import app.effects.model.ItemSet
import com.faceunity.core.support.SDKController

class InstanceController {

    /** Loaded bundles: path → handle (0 = not loaded). */
    class BundleStore {
        private val handles = HashMap<String, Int>()
        private var nextHandle = 1

        @Synchronized
        fun getBundleHandle(path: String): Int = handles[path] ?: 0

        @Synchronized
        internal fun load(path: String): Int = handles.getOrPut(path) { nextHandle++ }

        @Synchronized
        internal fun unload(path: String) {
            handles.remove(path)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val store = BundleStore()
    /** owner key → path → count */
    private val referenceCounts = HashMap<String, HashMap<String, Int>>()
    /** items bound now, by handle */
    private val boundItems = LinkedHashSet<Int>()
    /** the bundles each instance wears */
    private val instanceItems = HashMap<Int, ItemSet>()
    private val sceneHandle = nextSceneHandle++
    private val instanceId = nextInstanceId++

    fun bundleHandles(): BundleStore = store

    fun bundleStore(): BundleStore = store

    fun sceneKey(): String = "scene:$sceneHandle"

    fun referenceKey(): String = "instance:$instanceId"

    @Synchronized
    fun addReferenceCount(key: String, path: String) {
        val counts = referenceCounts.getOrPut(key) { HashMap() }
        counts[path] = (counts[path] ?: 0) + 1
    }

    @Synchronized
    fun removeReferenceCount(key: String, path: String) {
        val counts = referenceCounts[key] ?: return
        val count = (counts[path] ?: 0) - 1
        if (count > 0) counts[path] = count else counts.remove(path)
    }

    @Synchronized
    private fun isReferenced(path: String): Boolean = referenceCounts.values.any { (it[path] ?: 0) > 0 }

    fun loadBundle(path: String) {
        store.load(path)
    }

    /** Unloads the bundle unless an owner still counts a reference to it. */
    fun releaseBundle(path: String) {
        if (!isReferenced(path)) unloadBundle(path)
    }

    fun unloadBundle(path: String) {
        val handle = store.getBundleHandle(path)
        if (handle > 0) {
            synchronized(this) { boundItems.remove(handle) }
            store.unload(path)
        }
    }

    /** Runs the action once the steps already queued are done. */
    fun runWhenReleased(action: () -> Unit) {
        handler.post { action() }
    }

    // ---- item lists: what to bind (list0) and unbind (list1) to wear an item set

    private fun diff(items: ItemSet, toBind: MutableList<Int>, toUnbind: MutableList<Int>) {
        val wanted = LinkedHashSet<Int>()
        for (bundle in items.bundles) {
            wanted.add(store.load(bundle.path))
        }
        synchronized(this) {
            wanted.filterTo(toBind) { it !in boundItems }
            boundItems.filterTo(toUnbind) { it !in wanted }
        }
    }

    private fun apply(toBind: List<Int>, toUnbind: List<Int>) {
        synchronized(this) {
            boundItems.removeAll(toUnbind.toSet())
            boundItems.addAll(toBind)
        }
    }

    fun collectItems(items: ItemSet, toBind: ArrayList<Any?>, toUnbind: ArrayList<Any?>) {
        val bind = ArrayList<Int>()
        val unbind = ArrayList<Int>()
        diff(items, bind, unbind)
        toBind.addAll(bind)
        toUnbind.addAll(unbind)
    }

    fun applyItemLists(toBind: ArrayList<Any?>, toUnbind: ArrayList<Any?>) {
        apply(toBind.filterIsInstance<Int>(), toUnbind.filterIsInstance<Int>())
    }

    fun collectItemIds(items: ItemSet, toBind: ArrayList<Int>, toUnbind: ArrayList<Int>) {
        diff(items, toBind, toUnbind)
    }

    fun applyItemChanges(toBind: ArrayList<Int>, toUnbind: ArrayList<Int>) {
        apply(toBind, toUnbind)
    }

    // ---- instance

    fun afterDelay(delayMs: Long, action: (Int) -> Unit) {
        handler.postDelayed({ action(instanceId) }, delayMs)
    }

    fun afterDelayAndRefresh(delayMs: Long, action: (Int) -> Unit) {
        handler.postDelayed({
            action(instanceId)
            NativeEffects.instance.refreshInstanceDynamicBone(instanceId, 1)
        }, delayMs)
    }

    @Synchronized
    fun setItemsOnInstance(instanceId: Int, items: ItemSet) {
        instanceItems[instanceId] = items
    }

    fun setItemsOnInstanceAndRefresh(instanceId: Int, items: ItemSet) {
        setItemsOnInstance(instanceId, items)
        NativeEffects.instance.refreshInstanceDynamicBone(instanceId, 1)
    }

    fun applyItemListsOnInstance(instanceId: Int, toBind: ArrayList<Any?>, toUnbind: ArrayList<Any?>) {
        NativeEffects.instance.unbindItemsFromInstance(instanceId, toUnbind.filterIsInstance<Int>().toIntArray())
        NativeEffects.instance.bindItemsToInstance(instanceId, toBind.filterIsInstance<Int>().toIntArray())
    }

    fun applyItemListsAndRefreshOnInstance(instanceId: Int, toBind: ArrayList<Any?>, toUnbind: ArrayList<Any?>) {
        applyItemListsOnInstance(instanceId, toBind, toUnbind)
        NativeEffects.instance.refreshInstanceDynamicBone(instanceId, 1)
    }

    // ---- scene

    fun runOnSceneCreated(delay: Long, action: (Int) -> Unit) {
        handler.postDelayed({ action(sceneHandle) }, delay)
    }

    /** The bundles load when asked for, so the scene is loaded once created. */
    fun runOnSceneLoaded(delay: Long, action: (Int) -> Unit) {
        runOnSceneCreated(delay, action)
    }

    /** Binds and unbinds the items; makeCurrent true also makes this scene the one drawn. */
    fun bindItemsToScene(sceneHandle: Int, toBind: ArrayList<Int>, toUnbind: ArrayList<Int>, makeCurrent: Boolean?) {
        SDKController.unbindItemsFromScene(sceneHandle, toUnbind.toIntArray())
        SDKController.bindItemsToScene(sceneHandle, toBind.toIntArray())
        if (makeCurrent == true) SDKController.setCurrentScene(sceneHandle)
    }

    fun rebindItemsInScene(sceneHandle: Int, toBind: ArrayList<Int>, toUnbind: ArrayList<Int>, makeCurrent: Boolean?) {
        bindItemsToScene(sceneHandle, toBind, toUnbind, makeCurrent)
    }

    private companion object {
        var nextSceneHandle = 1
        var nextInstanceId = 1
    }
}
