/*
 * Measures wall-clock time in milliseconds. It keeps an accumulated total in elapsed and, while
 * running, the start of the current interval in begin. pause folds the running interval into the
 * total and stops; begin restarts after a pause. Each must follow the other, or a RuntimeException
 * is thrown. Reading the time while running also folds the interval in and moves begin forward, so
 * repeated reads never count the same span twice.
 */
package org.privofen.util;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;

public class PrivoFenTimer
{
	private long begin;
	private boolean isRunning = false;
	private long elapsed;

	public PrivoFenTimer()
	{
		elapsed = 0L;
		begin = (new Date()).getTime();
		isRunning = true;
	}
	
	public PrivoFenTimer(boolean start)
	{
		elapsed = 0L;
		begin = (new Date()).getTime();
		isRunning = start;
	}
	/**
	 * The argument seeds the accumulated total so a timer can continue an earlier measurement; for
	 * example 5000 makes the first read report five seconds plus whatever has passed since.
	 */
	public PrivoFenTimer(long beginTime)
	{
		elapsed = beginTime;
		begin = (new Date()).getTime();
		isRunning = true;
	}
	
	public PrivoFenTimer pause()
	{
		if(isRunning)
		{
			long stop = (new Date()).getTime();
			elapsed += stop - begin; 
			begin = stop;
			isRunning = false;
		}
		else
			throw new RuntimeException("Timer is already paused.");
		return(this);
	}
	
	public PrivoFenTimer begin()
	{
		if(!isRunning)
		{
			begin = (new Date()).getTime();
			isRunning = true;
		}
		else
			throw new RuntimeException("Timer is already running.");
		return(this);
	}
	
	/**
	 * Keeps the running or paused state as it is; only the total and the interval start are
	 * cleared.
	 */
	public PrivoFenTimer reset()
	{
		elapsed = 0L;
		begin = (new Date()).getTime();
		return(this);
	}
	
	public PrivoFenTimer add(PrivoFenTimer other)
	{
		elapsed += other.getTimeElapsed();
		return(this);
	}
	
	public long getTimeElapsed()
	{
		if(isRunning)
		{
			long stop = (new Date()).getTime();
			elapsed += stop - begin; 
			begin = stop;
		}
	
		return(elapsed);
	}
	
	public double getMinutesElapsed()
	{
		// Example: 90000 ms divided by 60000 gives 1.5 minutes.
		return((double) getTimeElapsed() / (double) (1000*60));
	}
	
	public String getMinutesElapsedAsString()
	{
		NumberFormat df = NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        
        double elapsed = getMinutesElapsed();
        
	    return(df.format(elapsed));	
	}
	
	public void logElapsed(String prefix){
		
		String out = prefix + ": ";
		FileWriter fw;
		try {
		
			// Appends one line of the form "prefix: millis" to privofenTimer.log in the working
			// directory on each call.
			fw = new FileWriter("privofenTimer.log", true);
			out += getTimeElapsed() + "\n";
			fw.write(out);
			fw.close();
			
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	
	}
	
	public String toString()
	{
		return(Long.toString(getTimeElapsed()));
	}
}
