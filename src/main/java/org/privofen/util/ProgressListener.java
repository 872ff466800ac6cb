/*
 * Shared progress state that a long task updates and a watcher polls. It holds a current value
 * counted toward a max, an indeterminate flag, a current message, a done flag and a message log.
 * No setter checks its input, so the current value can exceed the max or go negative.
 */
package org.privofen.util;

import java.util.ArrayList;

public class ProgressListener
{
	private boolean _isDone = false;
	private int _maxValue = 0;
	private int _currentValue = 0;
	private boolean _isIndeterminateFlag = false;
	private String _currentMessage = "";
	private ArrayList log = new ArrayList();
	
	public ProgressListener()
	{
	}
	
	public boolean isDone()
	{
		return _isDone;
	}

	public void setDone()
	{
		_isDone = true;
	}

	public String getCurrentMessage()
	{
		return _currentMessage;
	}
	
	public void setCurrentMessage(String msg)
	{
		this._currentMessage = new String(msg);
	}
	
	public void logMsg( String msg )
	{
		log.add( msg );
	}
	
	public int getMaxValue()
	{
		return _maxValue;
	}
	
	public void setMaxValue(int max)
	{
		this._maxValue = max;
	}
	
	public int getCurrentValue()
	{
		return _currentValue;
	}

	public void setCurrentValue(int current)
	{
		this._currentValue = current;
	}
	public void setIndeterminate(boolean flag)
	{
		_isIndeterminateFlag = flag;
	}
	
	public boolean isIndeterminate()
	{
		return _isIndeterminateFlag;
	}
	
	public void incrementCurrentValue()
	{
		_currentValue++;
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see later messages and can change the
	 * log.
	 */
	public ArrayList getLog()
	{
		return log;
	}
}
