/*
 * Text field that offers completions while the user types. Each editing key goes to the parent
 * field, then the current text is searched, and any hits open a suggestion list painted under the
 * field. Up and down keys move through the list while it is open. keyCode -158 copies either the
 * selected entry or the searcher's value for it into the field. Properties set the search source,
 * list size, separator and that choice.
 */
package net.talneza.plugins;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Searcher;
import unnamed.SuggestionList;

public class Dictionary extends TextField 
{	
	
	/**
	 * True while the list holds results; it gates painting of the list and the list-only keys.
	 */
	private boolean	suggesting 	  = false;
	private SuggestionList	suggestionList = new SuggestionList();
	
	private boolean drawSearch = false;
	private Searcher searcher = new Searcher();
	
	public final String getTypeName() {
		return "Dictionary";
	}
	
	public final void paint(Graphics g) 
	{
	  	super.paint(g);
		if (this.suggesting)
		{
			// The suggestion list is drawn right below the field
			suggestionList.setX(getX());
			suggestionList.setY(getY() + getHeight() + 1);
			suggestionList.width    = getWidth();
			// Height grows with the item count; for example, line height 12 and 4 visible items
			// give 48 pixels.
			suggestionList.height = getLineHeight() * suggestionList.visibleItems;
			suggestionList.paint(g);
		}
	}
	
	public final void keyPressed(int keyCode)
	{
		if ((keyCode == '#') || (keyCode == -8) || TextField.isInputChar(keyCode) || (keyCode >= '0' && keyCode <= '9'))
		{			
			super.keyPressed(keyCode);
			updateSuggestions();
		}
		else if (suggesting && (keyCode == Canvas.UP || keyCode == Canvas.DOWN))
		{
			// Returns without calling the parent, so the field itself never sees up or down while
			// suggestions are shown.
			suggestionList.keyPressed(keyCode);
			return;
		}
		else if (suggesting && keyCode == -158)
		{
			// Closing first and calling super.setText below keeps the list shut; the overriding
			// setText would search the new text and reopen it.
			this.suggesting = false;
			setExpanded(false);
			
			// Set correct value
			if(this.drawSearch) super.setText(searcher.getValue(suggestionList.getSelected()));
			else super.setText(suggestionList.getSelected());
		}
		else super.keyPressed(keyCode);
	}
	
	public final void setText(String text)
	{
		super.setText(text);
		// Searching is skipped until a source has been given through the vE property.
		if(searcher.source != null) updateSuggestions();
	}
	
	public final boolean isCursorVisible() 
	{
		// Reports hidden only for a focused field whose parent hides the cursor; an unfocused
		// field always answers true.
		if (!super.isCursorVisible() && isFocused()) return false;
		return true;
	}
	
	private void updateSuggestions()
	{
		String[] values;
		if ((values = searcher.search(getText())) != null && values.length > 0)
		{
			this.suggesting = true;
			setExpanded(true);
			suggestionList.setItems(values);
		}
		else
		{
			this.suggesting = false;
			setExpanded(false);
		}
	}
	
	// Plugin methods -------------------------------------------------------------------------------
	
	public final void setProperty(String name, String value)
	{
		// The separator is static on Searcher, so it applies to every instance; an empty separator
		// value makes charAt throw, and items must parse as an int.
		if (name.equals("vE")) searcher.setSource(value);
		else if (name.equals("items")) suggestionList.visibleItems = Integer.parseInt(value);
		else if (name.equals("separator")) Searcher.separator = value.charAt(0);
		else if (name.equals("drawsearch")) drawSearch = value.equals("true");
		else super.setProperty(name,value);
	}
	
	public final Object getProperty(String name) 
	{
		Object obj = null;
		
		if (name.equals("vE")) obj = searcher.source;
		else if (name.equals("items")) obj = new Integer(suggestionList.visibleItems);
		else if (name.equals("separator")) obj = String.valueOf(Searcher.separator);
		else if (name.equals("drawsearch")) obj = new Boolean(drawSearch);
		else obj = super.getProperty(name);
		
		return obj;
	}
	
	public final Object callMethod(String name, Vector parameters) 
	{	
		Object value = null;
		// getValue yields the searcher's value; other names go to the parent, and its result is
		// returned.
		if (name.equals("getValue")) value = searcher.getValue((String)parameters.firstElement());
		else value = super.callMethod(name, parameters);
		return value;
	}
}
