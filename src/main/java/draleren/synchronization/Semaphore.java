package draleren.synchronization;

/**
 * A counting semaphore. P waits while the count is 0 and then takes one; V adds one and wakes a
 * waiting thread.
 */
public class Semaphore {
    protected int count;

    public Semaphore() {
        this(0);
    }

    public Semaphore(int initial) {
        count = initial;
    }

    public synchronized void P() {
        // Wait until a V has made the count positive.
        while (count == 0) {
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        }
        count--;
    }

    public synchronized void V() {
        count++;
        notify();
    }
}
