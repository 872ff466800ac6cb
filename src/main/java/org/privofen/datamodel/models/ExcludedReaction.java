package org.privofen.datamodel.models;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.privofen.task.model.MoleculeRefComparator;

/**
 * An excluded reaction is given by its spid and, on each side, molecule references (spid plus
 * compartment). The no-arg constructor leaves left and right null.
 */
public class ExcludedReaction {
	//Attributes.
	private String name;
	private String spid;
	private Set left;
	private Set right;

	//Operations.
	/**
	 * Empty constructor
	 */
	public ExcludedReaction(){
		
	}
	/**
	 * Constructor
	 * @param spid		the spid
	 */
	public ExcludedReaction(String spid) {
		this.spid = spid;
		left= new HashSet();
		right= new HashSet();
	}
	/**
	 * @return the name
	 */
	public String getName() {
		// The name is built on the first call and then cached. Later changes to spid, left or
		// right do not change it unless setName(null) is called first.
		if(name==null) buildName();
		return name;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the spid
	 */
	public String getSpid() {
		return spid;
	}

	/**
	 * @param spid the spid to set
	 */
	public void setSpid(String spid) {
		this.spid = spid;
	}

	/**
	 * @return the left
	 */
	public Set getLeft() {
		return left;
	}
	/**
	 * @return the iterator on the moleculeRef collection at the left of the reaction
	 */
	public Iterator getIteratorLeft() {
		return left.iterator() ;
	}
	/**
	 * Set the left part with the given moleculeref collection.
	 * @param left		the collection
	 */
	public void setLeft(Set left) {
		// Copies into the existing set instead of keeping the caller's set. Passing this object's
		// own left set leaves it empty, because clear runs first.
		this.left.clear();
		this.left.addAll(left) ;
	}
	/**
	 * Add a moleculeref at the left part of the equation.
	 * @param moleculeref	the moleculeref to be added
	 */
	public void addMoleculeRefLeft(MoleculeRef moleculeref) {
		left.add(moleculeref);
	}
	/**
	 * @return the right
	 */
	public Set getRight() {
		return right;
	}
	/**
	 * @return the iterator on the moleculeRef collection at the right of the reaction
	 */
	public Iterator getIteratorRight() {
		return right.iterator() ;
	}
	/**
	 * Set the right part with the given moleculeref collection.
	 * @param right		the collection
	 */
	public void setRight(Set right) {
		this.right.clear();
		this.right.addAll(right) ;
	}
	/**
	 * Add a moleculeref at the right part of the equation.
	 * @param moleculeref	the moleculeref to be added
	 */
	public void addMoleculeRefRight(MoleculeRef moleculeref) {
		right.add(moleculeref);
	}
	/**
	 * Build the name of the excluded reaction.
	 *
	 */
	private void buildName() {
		StringBuffer res= new StringBuffer();
		// Example: spid "X1", left {a in c1}, right {b in c2} gives "excludedX1 with a in c1 and b
		// in c2 ".
		res.append("excluded"+getSpid()+" with ");
		//Molecule at left.
		TreeSet set= new TreeSet(new MoleculeRefComparator());
		// The TreeSet sorts each side by MoleculeRefComparator, so the name does not depend on
		// HashSet order. References the comparator treats as equal appear only once.
		set.addAll(getLeft());
		appendMoleculesRefs(set,res);
		set.clear();
		//Molecules at right.
		res.append("and ");
		set.addAll(getRight());
		appendMoleculesRefs(set,res);
		setName(res.toString());
	}
	/**
	 * Append each molecule reference as "spid in compartment " to the buffer.
	 * @param moleculeRefs	the molecule references
	 * @param res	the buffer to append to
	 */
	private void appendMoleculesRefs(Set moleculeRefs, StringBuffer res) {
		Iterator iterator= moleculeRefs.iterator();
		while(iterator.hasNext()) {
			MoleculeRef moleculeRef= (MoleculeRef)iterator.next();
			res.append(moleculeRef.getSpid()+" in "+moleculeRef.getCompartment().getName()+" ");
		}
	}
}
