package download.dispatch;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Routes download message snapshots to a fixed set of single-thread workers so that all snapshots
 * for one task id run in order on the same thread. Each worker keeps a list with one entry per
 * pending snapshot of its ids; execute binds an id to the worker already holding it, or else to
 * the least loaded one, under the lock on workers, and the worker drops the entry after the
 * receiver has handled the snapshot.
 */
public class FlowDispatcher {

    private final MessageDispatcher.Receiver receiver;
    private final List<FlowWorker> workers;

    FlowDispatcher(final int maxPoolSize, final MessageDispatcher.Receiver receiver) {
        this.receiver = receiver;
        workers = new ArrayList<>();
        for (int i = 0; i < maxPoolSize; i++) {
            workers.add(new FlowWorker(i));
        }
    }

    public void execute(final MessageSnapshot snapshot) {
        FlowWorker targetWorker = null;
        try {
            synchronized (workers) {
                final int id = snapshot.getId();

                // While any snapshot of this id is still pending, its worker is reused, which
                // keeps snapshots of one id in order.
                for (FlowWorker flowWorker : workers) {
                    if (flowWorker.ids.contains(id)) {
                        targetWorker = flowWorker;
                        break;
                    }
                }
                if (targetWorker == null) {
                    // 优先选择一个空的
                    int minSize = 0;
                    // An empty worker wins at once; otherwise the smallest list wins, with ties
                    // going to the earlier worker, so sizes [2,1,1] pick the second.
                    for (FlowWorker flowWorker : workers) {
                        if (flowWorker.ids.size() <= 0) {
                            targetWorker = flowWorker;
                            break;
                        }
                        if (minSize == 0) {
                            targetWorker = flowWorker;
                            minSize = flowWorker.ids.size();
                        } else if (flowWorker.ids.size() < minSize) {
                            targetWorker = flowWorker;
                            minSize = flowWorker.ids.size();
                        }
                    }
                }

                targetWorker.enqueue(id);
            }

        } finally {
            targetWorker.execute(snapshot);
        }


    }


    public class FlowWorker {
        private final List<Integer> ids = new ArrayList<>();
        private final Executor executor;

        public FlowWorker(final int num) {
            this.executor = FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + num);
        }

        public void enqueue(int id) {
            ids.add(id);
        }

        public void execute(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    receiver.receive(snapshot);
                    synchronized (workers) {
                        // Integer.valueOf makes this remove(Object), taking out one occurrence of
                        // the id instead of the element at that index.
                        ids.remove(Integer.valueOf(snapshot.getId()));
                    }
                }
            });
        }
    }


}
