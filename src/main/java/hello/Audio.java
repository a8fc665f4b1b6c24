/*
 * Loads the bundled MIDI resource into a player at construction; play loops it without end, stop
 * halts and discards it, and all failures are silently ignored.
 */
package hello;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Audio {

    private InputStream midiStream;
	private Player player;

	public Audio()
	{
		try {
		midiStream = getClass().getResourceAsStream("/bm.mid");
		 player = Manager.createPlayer(midiStream, "audio/midi");
		 } catch (Exception e) {}
	}
	public void run() {
	}
	
	
  
	/*
	 * this method is for playing music
	 */
	public void play() {
				
					
				try{
					player.setLoopCount(-1);
					player.start();
						
				}catch (Exception e) {}

	}
	
	/*
	 * this stops the music in background
	 */
	
	public void stop()
	{
		try {
			player.stop();
            // With the player cleared, a later play call throws inside its try and no music
            // starts.
            player = null;
            
		} catch (Exception e) {}
		
		
		
	}
	
	
	 
}
