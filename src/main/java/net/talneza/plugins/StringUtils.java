/*
 * Exposes string operations to scripts through one dispatch method keyed by name and argument
 * count. It covers substring, index lookup under um, length, case changes, trim, conversion to
 * String, Integer and Float, and a stateful tokenizer. The Tokenizer call creates the tokenizer,
 * and nextToken and hasNextToken then drain it. Calls matching no branch are reported through
 * Engine and yield null.
 */
package net.talneza.plugins;

import java.util.Vector;

import unnamed.Engine;
import unnamed.Focusable;
import unnamed.Tokenizer;

public class StringUtils implements Focusable
{
	/**
	 * Shared between calls; set by the Tokenizer call and cleared when hasNextToken finds no
	 * tokens left.
	 */
	private Tokenizer tokenizer = null;
	
	public final String getName() { return "StringUtils"; }
	public final boolean isSupported()		{ return true;}
	
	public final Object callMethod(String method, Vector parameters)
	{
		// Stays null for the Tokenizer call and for unmatched names.
		Object value = null;
		// Arguments are positional: the string first, then Integer positions, so ("hello", 1, 3)
		// gives "el". um returns the index of the second string within the first, optionally
		// searching from a start position, as an Integer. Bad positions and unparsable numbers
		// throw out of this method.
		if(method.equals("substring") && parameters.size() == 2) value = ((String)parameters.elementAt(0)).substring(((Integer)parameters.elementAt(1)).intValue());
		else if(method.equals("substring") && parameters.size() == 3) value = ((String)parameters.elementAt(0)).substring(((Integer)parameters.elementAt(1)).intValue(), ((Integer)parameters.elementAt(2)).intValue());
		else if(method.equals("um") && parameters.elementAt(1) instanceof String && parameters.size() == 2) value = new Integer(((String)parameters.elementAt(0)).indexOf(((String)parameters.elementAt(1))));
		else if(method.equals("um") && parameters.elementAt(1) instanceof String && parameters.size() == 3) value = new Integer(((String)parameters.elementAt(0)).indexOf(((String)parameters.elementAt(1)), ((Integer)parameters.elementAt(2)).intValue()));
		else if(method.equals("length")) value = new Integer(((String)parameters.elementAt(0)).length());
		else if(method.equals("upperCase") && parameters.elementAt(0) instanceof String) value = ((String)parameters.elementAt(0)).toUpperCase();
		else if(method.equals("lowerCase") && parameters.elementAt(0) instanceof String) value = ((String)parameters.elementAt(0)).toLowerCase();
		else if(method.equals("trim") && parameters.elementAt(0) instanceof String) value = ((String)parameters.elementAt(0)).trim();
		else if(method.equals("toString")) value = parameters.elementAt(0).toString();
		else if(method.equals("toInt") && parameters.elementAt(0) instanceof String) value = Integer.valueOf(((String)parameters.elementAt(0)));	
		else if(method.equals("toFloat") && parameters.elementAt(0) instanceof String) value = Float.valueOf((String)parameters.elementAt(0));	

		else if(method.equals("Tokenizer")) tokenizer = new Tokenizer((String)parameters.firstElement(), (String)parameters.elementAt(1));
        else if(method.equals("nextToken")) value = tokenizer.nextToken();
        else if(method.equals("hasNextToken"))
        { 
            // Needs an earlier Tokenizer call, as nextToken does.
            value = new Boolean(tokenizer.hasMoreTokens());
            // Once exhausted, the tokenizer is dropped, so the next nextToken or hasNextToken call
            // needs a fresh Tokenizer call.
            if(!tokenizer.hasMoreTokens()) tokenizer = null;
        }
        
		else Engine.reportError(2,7,getName() + '.' + method, true);
		
		return value;
	}
}
