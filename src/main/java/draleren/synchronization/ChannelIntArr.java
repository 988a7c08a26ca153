package draleren.synchronization;

/**
 *
 *
 * Use ChannelIntArr with two or more threads to allow them to synchronously pass necessary information.
 */
public class ChannelIntArr {
    /**
     * This is a one-slot handoff for arrays. The reference itself is passed, so after put the
     * producer and the consumer share the same array.
     */
    private int[] buffer;
    private boolean isEmpty = true;

    /**
     * null is accepted and is returned unchanged by get.
     */
    public synchronized void put(int[] element) {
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
        // notify wakes a single thread waiting on this channel.
        notify();
    }

    public synchronized int[] get() {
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
        notify();
        // return the value that was produced
        return buffer;
    }
}
