/*
 * Checks that TimerManager pauses, restarts and kills the tasks of one group together, while
 * another group keeps running. Group 1's two tasks share counter a and group 2's task drives b, so
 * each group's progress can be read separately.
 */
package draleren;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerManagerTest {
    private final TimerManager tm = TimerManager.getManager();
    private final AtomicInteger a = new AtomicInteger(), b = new AtomicInteger();

    @Test
    public void groupsArePausedRestartedAndKilledTogether() throws Exception {
        // Two tasks are added to group 1 and one to group 2, each with 20 as the third argument.
        tm.addTask(e -> a.incrementAndGet(), 1, 20);
        tm.addTask(e -> a.incrementAndGet(), 1, 20);
        tm.addTask(e -> b.incrementAndGet(), 2, 20);
        Thread.sleep(200);
        assertTrue(a.get() > 2 && b.get() > 0);

        tm.pauseGroup(1);
        // The 50 ms wait lets any tick already under way finish before the paused baseline is
        // read.
        Thread.sleep(50);
        int paused = a.get(), other = b.get();
        Thread.sleep(200);
        assertEquals(paused, a.get());
        assertTrue(b.get() > other);

        tm.restartGroup(1);
        Thread.sleep(200);
        assertTrue(a.get() > paused);

        tm.killGroup(1);
        // Restarting after a kill must not revive group 1, so a stays at its killed value.
        tm.restartGroup(1);
        Thread.sleep(50);
        int killed = a.get();
        Thread.sleep(200);
        assertEquals(killed, a.get());
        // Group 2 is killed so its task does not keep running after this test.
        tm.killGroup(2);
    }
}
