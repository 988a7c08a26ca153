/*
 * Plays nine MIDI tracks in turn through one Sequencer. If no sequencer can be obtained, the
 * constructor disables sound. loadMusic fills the tracks and must run before playNext. playNext
 * first kills timer group 99, then advances to the next track and starts it. It then schedules a
 * Repeater in group 99 after the track's length in milliseconds, and the Repeater calls
 * restartCurrent to replay that track from tick 0.
 */
package tetris;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import draleren.TimerManager;

public class SoundSystem
{
	private int d_current;
	
	private boolean d_enabled;
	
	private Sequence[] d_midis;
	private Sequencer d_player;
	
	private static final int NUM_MIDIS = 9;
	
	public SoundSystem()
	{		
		d_enabled = true;
		
		// -1 means no track has been chosen yet, so the first playNext picks index 0.
		d_current = -1;
		
		d_midis = new Sequence[NUM_MIDIS];
		
		try
		{
			d_player = MidiSystem.getSequencer();
		}
		catch (Exception e)
		{ 
			d_enabled = false;
		}		
	}
	
	public void setEnabled(boolean enabled)
	{
		d_enabled = enabled;
	}
	
	public void reset()
	{
		d_current = -1;
	}
	
	public boolean getEnabled()
	{
		return d_enabled;
	}
	
	public void loadMusic()
	{
		if (!d_enabled)
			return;
		
		try
		{
			d_midis[0] = MidiSystem.getSequence(getClass().getResource("midi/l1.mid"));
			d_midis[1] = MidiSystem.getSequence(getClass().getResource("midi/l2.mid"));
			d_midis[2] = MidiSystem.getSequence(getClass().getResource("midi/l3.mid"));
			d_midis[3] = MidiSystem.getSequence(getClass().getResource("midi/l4.mid"));
			d_midis[4] = MidiSystem.getSequence(getClass().getResource("midi/l5.mid"));
			d_midis[5] = MidiSystem.getSequence(getClass().getResource("midi/l6.mid"));
			d_midis[6] = MidiSystem.getSequence(getClass().getResource("midi/l7.mid"));
			d_midis[7] = MidiSystem.getSequence(getClass().getResource("midi/l8.mid"));
			d_midis[8] = MidiSystem.getSequence(getClass().getResource("midi/l9.mid"));
		}
		catch (Exception e)
		{
			// A failed load is only printed; any entry not yet loaded stays null.
			e.printStackTrace();
		}
	}
	
	public void playNext()
	{
		TimerManager.getManager().killGroup(99);
		
		if (!d_enabled)
			return;
		
		// Pre-increment then wrap: from -1 the first call gives 0, and after index 8 it returns to
		// 0.
		d_current = ++d_current%NUM_MIDIS;
		
		stop();		
		
		try
		{
			// The sequencer must be open before a sequence is set and started; a failure to open
			// is only printed.
			if(!(d_player.isOpen()))
				d_player.open();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try 
		{
			d_player.setSequence(d_midis[d_current]);	
			d_player.start();
		} 
		catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();	
		}
		
		//Looping is done through these.
		TimerManager.getManager().addTask(new Repeater(), 99, 
					(int)d_midis[d_current].getMicrosecondLength()/1000);
	}
	
	public void stop()
	{
		if (d_player.isRunning())
			d_player.stop();
	}
	
	/**
	 * Needs d_current to be a valid index set by playNext; after reset it is -1 until playNext
	 * runs again.
	 */
	public void restartCurrent()
	{
		if (!d_enabled)
			return;
		
		stop();
		
		try
		{
			if(!d_player.isOpen())
				d_player.open();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try 
		{
			d_player.setSequence(d_midis[d_current]);	
			// Setting the same sequence again keeps the position at its end.
			d_player.setTickPosition(0);
			d_player.start();
		} 
		catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();	
		}
	}
	
	/**
	 * Timer callback that replays the current track once its length has elapsed.
	 */
	private class Repeater implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			restartCurrent();
		}
	}
}
