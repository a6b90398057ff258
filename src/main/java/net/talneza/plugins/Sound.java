/*
 * Plays one audio clip at a time through MMAPI for script calls named play, stop and volume. play
 * stops any current player and opens the file from the network or from the application's
 * resources. It picks a content type from the file extension, then realizes, prefetches and starts
 * a new player. The volume is kept in a field, so it also applies to players created later.
 */
package net.talneza.plugins;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.InputConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.Engine;
import unnamed.Focusable;
import unnamed.Network;

public class Sound implements Focusable 
{
	private Player 		 player  	= null;
	private VolumeControl volumeControl = null;
	/**
	 * MMAPI volume levels run from 0 to 100; playback starts at full level.
	 */
	private int volume = 100;
	
	public final  String  getName() 		 	{ return "Sound"; }
	public final  boolean isSupported()		{ return true;}
	
	public final Object callMethod(String method, Vector parameters)
	{
		// Exceptions are swallowed and the result is always null; unknown method names are
		// reported through Engine instead.
		try
		{
			if(method.equals("play"))
				play((String)parameters.firstElement());
			else if(method.equals("stop"))
				stop();
			else if(method.equals("volume"))
				setVolume(((Integer)parameters.firstElement()).intValue());
			else
				Engine.reportError(2,7,getName() + '.' + method, true);
			
		}
		catch (Exception e) {}
		return null;
	}
	
	public final void play(String filename) throws Exception
	{
		try
		{
		    InputConnection	 connection = null;
		    InputStream 	 is 	    = null;
                  
			if(player != null) stop();
                  
		    if(Network.isRemote(filename)) {
		        connection = Network.openConnection(filename);
		        is 	       = connection.openInputStream();
		    }
			else is = getClass().getResourceAsStream(filename);
         
			if(player != null) {
				player.close();
			}
                  
		    String extension = "";
		    int pos = filename.lastIndexOf('.');
		    // The extension is lowercased and matched by substring. For example, song.MIDI gives
		    // midi, which contains mid and selects audio/midi; a name without a dot leaves it
		    // empty.
		    if (pos >= 0) extension = filename.substring(pos + 1).toLowerCase();
         
		    //Create an audio player with our input
		    if(extension.indexOf("mp3") > -1) player = Manager.createPlayer(is, "audio/mpeg");
		    else if(extension.indexOf("wav") > -1) player = Manager.createPlayer(is, "audio/x-wav");
		    else if(extension.indexOf("mid") > -1) player = Manager.createPlayer(is, "audio/midi");
		    
			player.realize();
         
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
			// The control is looked up after realize, when players expose their controls; a player
			// without one plays at its default level.
			if (volumeControl != null)	volumeControl.setLevel(this.volume);
         
			player.prefetch();
		    player.start();
      	}
      	catch(Exception e) 
      	{
      		// Any failure, from opening the stream to starting playback, is reported here and not
      		// thrown to the caller.
      		Engine.reportError(0,0, "Sound Problem", true);
      	}
	}
	
	public final void stop() throws Exception
	{
		if(player != null) {
			player.stop();
			player.deallocate();
			player.close();
			// Clearing both fields lets play and setVolume tell that nothing is playing.
			player = null;
			volumeControl = null;
		}
	}
	
	public final void setVolume(int value) throws Exception
	{
		this.volume = value;
		if (player != null && volumeControl != null) volumeControl.setLevel(this.volume);
	}
}
