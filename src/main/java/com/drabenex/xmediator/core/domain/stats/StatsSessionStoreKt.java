/*
 * Keeps session statistic queues near a size cap by dropping the oldest element at the head.
 */
package com.drabenex.xmediator.core.domain.stats;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class StatsSessionStoreKt {
    /**
     * Removes at most one element per call, so a queue at maxSize + 2 stays over the cap. The cap
     * holds only if this is called after every single add.
     */
    static final void trimLongQueue(ConcurrentLinkedQueue<Long> queue, int maxSize) {
        if (queue.size() > maxSize) {
            queue.poll();
        }
    }

    static final void trimFloatQueue(ConcurrentLinkedQueue<Float> queue, int maxSize) {
        if (queue.size() > maxSize) {
            queue.poll();
        }
    }
}
