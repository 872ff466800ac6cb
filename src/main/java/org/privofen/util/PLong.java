/*
 * Mutable holder for a long, starting at 0 by default, that callers can share and update in place.
 */
package org.privofen.util;

public class PLong
{
	private long num;
	public PLong()
	{
		num = 0;
	}
	public PLong(long num)
	{
		this.num = num;
	}
	public long getLong()
	{
		return(num);
	}
	public void setLong(long num)
	{
		this.num = num;
	}
}
