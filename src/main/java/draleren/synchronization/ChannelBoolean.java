package draleren.synchronization;

/**
 *
 *
 * Use ChannelBoolean with two or more threads to coordinate a set of event flags.
 */
public class ChannelBoolean {
    /**
     * This is a one-slot handoff. put blocks while a value is still unread, get blocks until a
     * value is present, and isEmpty records which state the slot is in.
     */
    private boolean buffer;
    private boolean isEmpty = true;

    public synchronized void put(boolean element) {
        // Wait until "empty".
        while (!isEmpty) {
            try {
                // This waits in a loop: a thread woken, or interrupted, while the slot is still
                // full waits again.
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

    public synchronized boolean get() {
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
