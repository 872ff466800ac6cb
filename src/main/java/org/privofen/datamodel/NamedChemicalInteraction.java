package org.privofen.datamodel;

import java.util.HashSet;
import java.util.Set;

/**
 * Typed link between two named chemicals, with a separate role string for each side.
 */
public class NamedChemicalInteraction extends PrivoFenEntityImpl {

	private String type;
	private NamedChemical sourceNamedChemical;
	private String sourceRole;
	private NamedChemical targetNamedChemical;
	private String targetRole;
	
	public NamedChemicalInteraction() {
	}

	protected NamedChemicalInteraction(PrivoFenFactory factory) {
		super(factory);
	}

	protected NamedChemicalInteraction(PrivoFenFactory factory, String spid) {
		super(factory, spid);
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * This method returns the type of interaction.
	 * @return The type of interaction, e.g. "phosphorylation" or "complex".
	 */
	public String getType() {
		return type;
	}

	public void setSourceNamedChemical(NamedChemical nc) {
		sourceNamedChemical = nc;
	}

	public NamedChemical getSourceNamedChemical() {
		return sourceNamedChemical;
	}

	public void setTargetNamedChemical(NamedChemical nc) {
		targetNamedChemical = nc;
	}

	public NamedChemical getTargetNamedChemical() {
		return targetNamedChemical;
	}

	public void setSourceRole(String role) {
		sourceRole = role;
	}

	/**
	 * This method returns the role of the source in the interaction.
	 * Examples of roles include "modifier", "product" and "substrate".
	 * @return The source role.
	 */
	public String getSourceRole() {
		return sourceRole;
	}

	public void setTargetRole(String role) {
		targetRole = role;
	}

	/**
	 * This method returns the role of the target in the interaction.
	 * Examples of roles include "modifier", "product" and "substrate".
	 * @return The target role.
	 */
	public String getTargetRole() {
		return targetRole;
	}

	/**
	 * Holds only the two endpoints. An unset endpoint adds null, and if source and target are the
	 * same chemical the set has one element.
	 */
	public Set getForwardReferences() {
		Set set = new HashSet();
		set.add(sourceNamedChemical);
		set.add(targetNamedChemical);
		return set;
	}
}
