/*
 * Keeps one shared list of repeating Swing timers, each tagged with an integer group, so callers
 * can stop, restart or drop every timer of a group at once. getManager creates the single instance
 * on first use, addTask builds and starts a timer, and the group methods scan the list for entries
 * with the matching tag.
 */
package draleren;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

public class TimerManager {
    private static TimerManager d_tMan;
    private Vector d_entryList;

    private class TimerEntry {
        private int d_group;
        private Timer d_t;

        public TimerEntry(Timer t, int group) {
            d_group = group;
            d_t = t;
        }

        public Timer getTimer() {
            return d_t;
        }

        public int getGroup() {
            return d_group;
        }
    }

    private TimerManager() {
        d_entryList = new Vector(20);
    }

    static public TimerManager getManager() {
        if (d_tMan == null)
            d_tMan = new TimerManager();
        return d_tMan;
    }

    public void addTask(ActionListener listener, int group, int delay) {
        // delay, in ms, serves as both the first delay and the repeat period; many tasks may share
        // one group.
        Timer time = new Timer(delay,listener);
        time.setRepeats(true);
        d_entryList.add(new TimerEntry(time,group));
        time.start();
    }

    public void pauseGroup(int group) {
        for(int i=0; i < d_entryList.size(); i++) {
            TimerEntry entry = (TimerEntry)d_entryList.get(i);
            if (entry.getGroup() == group) {
                entry.getTimer().stop();
            }
        }
    }

    public void restartGroup(int group) {
        for(int i=0; i < d_entryList.size(); i++) {
            TimerEntry entry = (TimerEntry)d_entryList.get(i);
            if (entry.getGroup() == group) {
                // restart cancels any pending firing and starts over, so a paused timer waits a
                // full period before it fires again.
                entry.getTimer().restart();
            }
        }
    }

    /**
     * Stopped entries are also removed, so a later restartGroup cannot revive them.
     */
    public void killGroup(int group) {
        for(int i=0; i < d_entryList.size(); i++) {
            TimerEntry entry = (TimerEntry)d_entryList.get(i);
            if (entry.getGroup() == group) {
                entry.getTimer().stop();
                d_entryList.remove(i);
                // the next entry has shifted into slot i
                i--;
            }
        }
    }
}
