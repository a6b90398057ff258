/*
 * Probes full-screen support by showing a canvas that switches itself to full-screen mode and
 * fills the screen white, waiting one second, then returning false.
 */
package net.talneza.plugins;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Engine;
import unnamed.Focusable;

public class SonyFullScreen implements Focusable
{	
	public final boolean isSupported() throws Exception 
	{
		
		Canvas fullScreenGame = new Canvas() 
		{
			public void paint(Graphics g)
			{			  
				
				//set game canvas to fullscreen     
				setFullScreenMode(true);

				g.setColor(255, 255, 255);    
				g.fillRect(0, 0, getWidth(), getHeight());	
			}
		};
		
		Engine.display.setCurrent(fullScreenGame);		
		// Blocks the calling thread while the canvas is on display.
		Thread.sleep(1000);
		return false;
	}
	
	

	public final String getName() { return null;}
	public final Object callMethod(String name, Vector parameters) { return null;}
}
