/*
 * Mutable holder pairing a Chemical with a reaction-type string; both start null and are set
 * through the setters, with no checks on either value.
 */
package org.privofen.datamodel.modifications;

import org.privofen.datamodel.Chemical;

public class ModificationInfo {
	private Chemical _chemical;
	private String _reactionType;
	
	public ModificationInfo() {
		super();
	}

	public Chemical getChemical() {
	    return _chemical;
	}

	public void setChemical(Chemical chemical) {
	    _chemical = chemical;
	}

	public String getReactionType()
	{
		return _reactionType;
	}
	
	public void setReactionType(String reactionType)
	{
		_reactionType = reactionType;
	}	
}
