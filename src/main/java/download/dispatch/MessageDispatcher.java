package download.dispatch;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;

/**
 * Process-wide entry for download snapshots: those marked IFlowDirectly go straight to the
 * receiver on the caller's thread, and all others go through a FlowDispatcher of five ordered
 * workers; with no receiver set, snapshots are dropped.
 */
public class MessageDispatcher {

    public static final class SingletonHolder {
        /**
         * The holder class is initialized on the first getImpl call, so the instance is created
         * lazily.
         */
        private static final MessageDispatcher instance = new MessageDispatcher();
    }

    public static MessageDispatcher getImpl() {
        return SingletonHolder.instance;
    }


    private volatile Receiver receiver;
    private volatile FlowDispatcher flowDispatcher;

    public void inflow(final MessageSnapshot snapshot) {
        if (snapshot instanceof IFlowDirectly) {  // handed straight to the receiver, bypassing the flow workers
            if (receiver != null) {
                receiver.receive(snapshot);
            }
        } else {
            if (flowDispatcher != null) {
                flowDispatcher.execute(snapshot);
            }
        }
    }

    public void setReceiver(final Receiver _receiver) {
        this.receiver = _receiver;
        if (_receiver == null) {
            this.flowDispatcher = null;
        } else {
            // Each call builds a new five-worker dispatcher.
            this.flowDispatcher = new FlowDispatcher(5, _receiver);
        }
    }

    public interface Receiver {
        void receive(MessageSnapshot snapshot);
    }


}
