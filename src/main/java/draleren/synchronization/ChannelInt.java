package draleren.synchronization;

/**
 *
 *
 * Use ChannelInt with two or more threads to allow them to synchronously pass necessary information.
 */
public class ChannelInt {
    /**
     * This is a one-slot handoff like ChannelBoolean. With look, every registered watcher reads
     * the same value, and the slot empties only after that many reads.
     */
    private int buffer;
    private boolean isEmpty = true;
    private int watchers = 0, viewed = 0;

    public synchronized void put(int element) {
        // Wait until "empty".
        while (!isEmpty) {
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        }
        // Send an element to the consumer.
        buffer = element;
        isEmpty = false;
        // notifyAll is used so that every watcher blocked in look wakes, not just one.
        notifyAll();
    }

    public synchronized int get() {
        // Wait until "full".
        while (isEmpty) {
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        }
        // Set the flag so that another put can go ahead.
        isEmpty = true;
        notifyAll();
        // return the value that was produced
        return buffer;
    }

    /**
     * Call this once per thread that will use look, before values are put. The count sets how many
     * look calls empty the slot.
     */
    public synchronized void addWatcher() {
        watchers++;
    }

    public synchronized int look() {

        // Wait until "full".
        while (isEmpty) {
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        }

        viewed++;

        // viewed counts calls, not threads. With 3 watchers, the third look resets viewed to 0 and
        // frees the slot. With 0 watchers, the first look frees it.
        if (viewed >= watchers) {
            viewed = 0;
            // Set the flag so that another put can go ahead.
            isEmpty = true;
            notifyAll();
        }
        
        // return the value that was produced
        return buffer;
    }
}
