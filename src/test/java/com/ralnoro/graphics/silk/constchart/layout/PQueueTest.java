/*
 * Enqueues three entries out of distance order, then dequeues them. It checks that ids and
 * distances come back smallest first and that the queue ends empty.
 */
package com.ralnoro.graphics.silk.constchart.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job: the GRIP layout's priority queue hands back its entries in order of distance, smallest first.
 */
public class PQueueTest {

    /** An entry enqueued after a farther one is still dequeued first. */
    @Test
    public void dequeueMinReturnsTheSmallestDistance() {
        PQueue q = new PQueue(4);
        q.enqueue(1, 5.0);
        q.enqueue(2, 1.0);
        q.enqueue(3, 3.0);
        // dequeueMin returns the entry's id and writes its distance into this holder, which starts
        // as a dummy entry -1 at distance 0.
        GraphDistance d = new GraphDistance(-1, 0.0);
        assertEquals(2, q.dequeueMin(d));
        assertEquals(1.0, d.getDistance(), 0.0);
        assertEquals(3, q.dequeueMin(d));
        // The order 2, 3, 1 follows the distances 1.0, 3.0 and 5.0, not the order of insertion.
        assertEquals(1, q.dequeueMin(d));
        assertEquals(0, q.getCount());
    }
}

