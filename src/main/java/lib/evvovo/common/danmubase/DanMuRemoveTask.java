/*
 * Runs once a danmu item's animation has ended. It clears the animation and resets the holder to
 * free before asking the channel's action, if one is set, to poll the next entity.
 */
package lib.evvovo.common.danmubase;

class DanMuRemoveTask implements Runnable {

    final DanMuAnimEndListener listener;

    DanMuRemoveTask(DanMuAnimEndListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.viewHolder.itemView.clearAnimation();
        DanMuChannel.recycleView(listener.channel, listener.viewHolder);
        if (listener.channel.getDanAction() != null) {
            listener.channel.getDanAction().pollDanMu();
        }
    }
}
