/*
 * Adds nothing to Semaphore; both constructors pass straight through.
 */
package draleren.synchronization;

public class CountingSemaphore extends Semaphore {
    public CountingSemaphore() {
        super();
    }

    public CountingSemaphore(int initial) {
        super(initial);
    }
}
