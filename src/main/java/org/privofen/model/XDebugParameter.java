package org.privofen.model;

import java.io.Serializable;

/**
 * A named request value shown in the debug panel: a cookie, a header, a request
 * parameter or an environment value.
 */
public class XDebugParameter implements Serializable {

	private static final String[] TYPE_NAMES = { "Cookie", "Header", "Parameter", "Environment" };

	private int type;
	private String name;
	private String value;

	public XDebugParameter(int type, String name, String value) {
		this.type = type;
		this.name = name;
		this.value = value;
	}

	public String getTypeName() {
		return TYPE_NAMES[type];
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
