package draleren.synchronization;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SynchronizationTest {
    /** Starts r and reports whether it is still blocked after 200 ms. */
    static Thread blocked(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        t.join(200);
        return t;
    }

    @Test(timeout = 5000)
    public void pBlocksUntilAV() throws Exception {
        Semaphore s = new CountingSemaphore(2);
        s.P();
        s.P();
        Thread t = blocked(s::P);
        assertTrue(t.isAlive());
        s.V();
        t.join();
    }

    @Test(timeout = 5000)
    public void aBinarySemaphoreKeepsOnlyOneV() throws Exception {
        Semaphore s = new BinarySemaphore();
        assertTrue(blocked(s::P).isAlive());
        s = new BinarySemaphore();
        s.V();
        s.V();
        s.P();
        assertTrue(blocked(s::P).isAlive());
    }

    @Test(timeout = 5000)
    public void channelsHandOneValueAtATime() throws Exception {
        ChannelBoolean cb = new ChannelBoolean();
        cb.put(true);
        Thread t = blocked(() -> cb.put(false));
        assertTrue(t.isAlive());
        assertTrue(cb.get());
        t.join();
        assertFalse(cb.get());

        ChannelIntArr ca = new ChannelIntArr();
        int[] arr = {1, 2};
        AtomicInteger got = new AtomicInteger();
        t = blocked(() -> got.set(ca.get()[1]));
        assertTrue(t.isAlive());
        ca.put(arr);
        t.join();
        assertEquals(2, got.get());
    }

    @Test(timeout = 5000)
    public void everyWatcherLooksBeforeTheIntSlotEmpties() throws Exception {
        ChannelInt c = new ChannelInt();
        c.addWatcher();
        c.addWatcher();
        c.put(7);
        assertEquals(7, c.look());
        Thread t = blocked(() -> c.put(8));
        assertTrue(t.isAlive());
        assertEquals(7, c.look());
        t.join();
        assertEquals(8, c.get());
    }
}
