/*
 * Holds one debug message together with the class name it belongs to, a display color and an
 * optional throwable. The fields are set only by the constructors and are read through getters,
 * since no setters exist.
 */
package org.privofen.model;

import java.io.Serializable;

public class XDebugMessage implements Serializable {
	private String message;
	private String className;
	private String color;
	private Throwable throwable;

	/**
	 * The color that the two-argument constructor assigns when the caller gives none.
	 */
	private static final String DEFAULT_COLOR = "black";

	public XDebugMessage(String className, String message) {
		this.className = className;
		this.message = message;
		this.color = DEFAULT_COLOR;
		this.throwable = null;
	}
	
	public XDebugMessage (String className, String message, String color) {
		this.className = className;
		this.message = message;
		this.color = color;
		this.throwable = null;
	}
	
	public XDebugMessage (String className, String message, String color, Throwable throwable) {
		this.className = className;
		this.message = message;
		this.color = color;
		this.throwable = throwable;
	}
	
	public String getMessage() {
		return message;
	}

	public String getClassName() {
		return className;
	}

	public String getColor() {
		return color;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
}
