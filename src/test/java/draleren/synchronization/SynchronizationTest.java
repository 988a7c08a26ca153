/*
 * Tests the semaphores and one-slot channels by starting threads that should block and checking,
 * after a 200 ms join, whether they are still alive. oneThreadOfASideAtATime is run for each
 * channel type and checks that a single get or put releases exactly one waiting producer or
 * consumer, never both.
 */
package draleren.synchronization;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.Test;

public class SynchronizationTest {
    /** Starts r and reports whether it is still blocked after 200 ms. */
    static Thread blocked(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        // A daemon thread that is still blocked when the test ends cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
        // join(200) returns early if r finishes, so the caller's isAlive check tells whether r
        // blocked.
        t.join(200);
        return t;
    }

    @Test(timeout = 5000)
    public void pBlocksUntilAV() throws Exception {
        // With a count of 2, two P calls pass and the third waits for the V.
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
        // A new BinarySemaphore starts at 0, so the first P blocks.
        assertTrue(blocked(s::P).isAlive());
        s = new BinarySemaphore();
        // The second V finds count already 1 and adds nothing, so one P uses up the count and the
        // next P blocks.
        s.V();
        s.V();
        s.P();
        assertTrue(blocked(s::P).isAlive());
    }

    @Test(timeout = 5000)
    public void channelsHandOneValueAtATime() throws Exception {
        ChannelBoolean cb = new ChannelBoolean();
        cb.put(true);
        // The slot already holds true, so this put waits until get empties it, and then false is
        // the next value read.
        Thread t = blocked(() -> cb.put(false));
        assertTrue(t.isAlive());
        assertTrue(cb.get());
        t.join();
        assertFalse(cb.get());

        ChannelIntArr ca = new ChannelIntArr();
        int[] arr = {1, 2};
        AtomicInteger got = new AtomicInteger();
        // The consumer blocks on the empty array channel until put, then reads element 1 of {1,
        // 2}, which is 2.
        t = blocked(() -> got.set(ca.get()[1]));
        assertTrue(t.isAlive());
        ca.put(arr);
        t.join();
        assertEquals(2, got.get());
    }

    @Test(timeout = 5000)
    public void everyWatcherLooksBeforeTheIntSlotEmpties() throws Exception {
        ChannelInt c = new ChannelInt();
        // With two watchers registered, one look is not enough to free the slot for the next put.
        c.addWatcher();
        c.addWatcher();
        c.put(7);
        assertEquals(7, c.look());
        // After the first look the put of 8 is still blocked; after the second look it completes,
        // although no get has taken the 7.
        Thread t = blocked(() -> c.put(8));
        assertTrue(t.isAlive());
        assertEquals(7, c.look());
        t.join();
        assertEquals(8, c.get());
    }

    /** Two producers wait on a full slot, then two consumers on an empty one: one get or put lets one through. */
    static <T> void oneThreadOfASideAtATime(Consumer<T> put, Supplier<T> get, T a, T b) throws Exception {
        put.accept(a);
        // Both producers block, because the slot still holds a.
        Thread p1 = blocked(() -> put.accept(b)), p2 = blocked(() -> put.accept(b));
        assertEquals(a, get.get());
        p1.join(200);
        p2.join(200);
        // A single get may admit at most one producer, so at least one producer must still be
        // waiting.
        assertTrue("a woken producer overwrote an unread value", p1.isAlive() || p2.isAlive());
        // Two gets return the two b values and free the second producer, leaving the slot empty
        // for the consumer half.
        assertEquals(b, get.get());
        assertEquals(b, get.get());

        List<T> got = new CopyOnWriteArrayList<>();
        // Both consumers block on the empty slot; one put of a must wake exactly one of them, so
        // got holds a single a.
        Thread c1 = blocked(() -> got.add(get.get())), c2 = blocked(() -> got.add(get.get()));
        put.accept(a);
        c1.join(200);
        c2.join(200);
        assertEquals("a woken consumer took the value again", List.of(a), got);
        // A second put releases the remaining consumer, so both of the final joins return.
        put.accept(b);
        c1.join();
        c2.join();
    }

    @Test(timeout = 10000)
    public void channelsLetOneThreadOfASideThroughAtATime() throws Exception {
        ChannelBoolean cb = new ChannelBoolean();
        oneThreadOfASideAtATime(cb::put, cb::get, true, false);
        ChannelInt ci = new ChannelInt();
        oneThreadOfASideAtATime(ci::put, ci::get, 1, 2);
        ChannelIntArr ca = new ChannelIntArr();
        // assertEquals on arrays uses Object.equals, which is identity, so the exact array that
        // was put must come back.
        oneThreadOfASideAtATime(ca::put, ca::get, new int[1], new int[2]);
    }
}
