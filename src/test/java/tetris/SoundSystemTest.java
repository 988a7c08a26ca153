/*
 * Checks that SoundSystem.playNext cycles through nine MIDI sequences on one Sequencer, read by
 * reflection. Ten calls wrap round to the first sequence. After the first track's length plus 600
 * ms the sequencer is still running that same sequence, so it loops.
 */
package tetris;

import static org.junit.Assert.*;
import static tetris.GameTest.field;

import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import org.junit.Test;

/** Needs a sound card, or the stand-in stubs/asound.conf through ALSA_CONFIG_PATH. */
public class SoundSystemTest {
    @Test
    public void eachPlayNextStartsTheNextOfNineTracksAndEachLoops() throws Exception {
        SoundSystem s = new SoundSystem();
        assertTrue(s.getEnabled());
        s.loadMusic();
        Sequence[] midis = (Sequence[]) field(s, "d_midis");
        Sequencer player = (Sequencer) field(s, "d_player");
        for (int k = 0; k < 10; k++) {
            s.playNext();
            // k % 9 wraps on the tenth call: k=9 expects midis[0] again.
            assertSame(midis[k % 9], player.getSequence());
            assertTrue(player.isRunning());
        }
        // getMicrosecondLength is in microseconds, so dividing by 1000 gives the track's length in
        // milliseconds for sleep.
        Thread.sleep(midis[0].getMicrosecondLength() / 1000 + 600);
        assertTrue(player.isRunning());
        assertSame(midis[0], player.getSequence());
    }
}
