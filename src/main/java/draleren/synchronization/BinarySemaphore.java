package draleren.synchronization;

/**
 * A Semaphore whose count never passes 1, so a V with no waiting P is kept only once.
 */
public class BinarySemaphore extends Semaphore {
    public synchronized void V() {
        if (count == 0)
            super.V();
    }
}
