package org.privofen.datamodel.models;

/**
 * Pairs a molecule spid with a compartment. Since equals and hashCode are not overridden, sets
 * treat two references with the same fields as different entries.
 */
public class MoleculeRef {
	//Attributes.
	private String spid;
	private Compartment compartment;
	//Operations.
	/**
	 * Constructor
	 * @param spid			the spid
	 * @param compartment	the compartment of the molecule
	 */
	public MoleculeRef(String spid, Compartment compartment) {
		this.spid= spid;
		this.compartment= compartment;
	}
	/**
	 * Empty Constructor
	 */
	public MoleculeRef() {
	}
	/**
	 * @return Returns the spid.
	 */
	public String getSpid() {
		return spid;
	}
	/**
	 * @param spid The spid to set.
	 */
	public void setSpid(String spid) {
		this.spid = spid;
	}
	/**
	 * @return Returns the compartment.
	 */
	public Compartment getCompartment() {
		return compartment;
	}
	/**
	 * @param compartment The compartment to set.
	 */
	public void setCompartment(Compartment compartment) {
		this.compartment = compartment;
	}
}
