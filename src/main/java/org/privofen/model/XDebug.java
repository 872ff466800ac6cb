/*
 * Collects one request's debug output in insertion order: logMsg stores the caller's class name
 * with the text, addParameter stores typed name and value pairs, and startTimer then stopTimer
 * measure wall-clock milliseconds.
 */
package org.privofen.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Debug log of one request: messages, request parameters and a timer.
 * Kept in the request under the attribute "xdebug".
 */
public class XDebug implements Serializable {

	private Vector debugMessages = new Vector();
	private Vector parameters = new Vector();
	private long startTime;
	private long timeElapsed;

	/**
	 * src must not be null, because its class name is read.
	 */
	public void logMsg(Object src, String msg) {
		debugMessages.add(new XDebugMessage(src.getClass().getName(), msg));
	}

	public void logMsg(Object src, String msg, String color) {
		debugMessages.add(new XDebugMessage(src.getClass().getName(), msg, color));
	}

	public void logMsg(Object src, String msg, String color, Throwable throwable) {
		debugMessages.add(new XDebugMessage(src.getClass().getName(), msg, color, throwable));
	}

	/**
	 * Returns the live Vector, so additions show up in it afterwards.
	 */
	public Vector getDebugMessages() {
		return debugMessages;
	}

	public void startTimer() {
		startTime = System.currentTimeMillis();
	}

	public void stopTimer() {
		// Measures from the last startTimer; without one, startTime is 0 and the result is the
		// current epoch milliseconds.
		timeElapsed = System.currentTimeMillis() - startTime;
	}

	public long getTimeElapsed() {
		return timeElapsed;
	}

	public void addParameter(int type, String name, String value) {
		parameters.add(new XDebugParameter(type, name, value));
	}

	/**
	 * The boolean and int overloads store the text form, so true becomes "true".
	 */
	public void addParameter(int type, String name, boolean value) {
		addParameter(type, name, String.valueOf(value));
	}

	public void addParameter(int type, String name, int value) {
		addParameter(type, name, String.valueOf(value));
	}

	public Vector getParameters() {
		return parameters;
	}
}
