/*
 * Holds a pathway's reactions, enzymatic reactions and the molecules they involve, with one
 * Molecule per distinct Chemical object. Adding a reaction or enzymatic reaction sends each
 * participating chemical through addChemical, which wraps it with the factory only when no stored
 * molecule already holds that same object. Spid lookups scan the molecule set, and
 * getForwardReferences gathers reactions and chemicals.
 */
package org.privofen.datamodel.models;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.PrivoFenFactory;

public class BasePathway extends PrivoFenEntityImpl {
	
	/**
	 * Holds Molecule instances; addMoleculeToSet puts one in directly with no duplicate check,
	 * unlike addChemical.
	 */
	protected Collection moleculeSet ;
	protected Collection reactions ;
	protected Collection eReactions ;
	
	
	public BasePathway() {
		
		super() ;
		
		 moleculeSet = new HashSet() ;
		 reactions = new HashSet() ;
		 eReactions = new HashSet() ;
	}
	
	public BasePathway(PrivoFenFactory factory) {
		super(factory) ;
		
		moleculeSet = new HashSet() ;
		reactions = new HashSet() ;
		eReactions = new HashSet() ;
		this.setName("New Pathway") ;
		this.setDescription("No description available.");
		this.setComments("No comments available.");
	}
	
	public BasePathway(PrivoFenFactory factory, String spid) {
		super(factory, spid) ;
		moleculeSet = new HashSet() ;
		reactions = new HashSet() ;
		eReactions = new HashSet() ;
		this.setName("New Pathway") ;
		this.setDescription("No description available.");
		this.setComments("No comments available.");
	}
	
	/**
	 * Records the reaction, then ensures a molecule exists for every chemical on the left and
	 * right sides; a chemical on both sides still yields one molecule.
	 */
	public void addReaction(PrivoFenFactory factory, Reaction reaction) {
		reactions.add(reaction) ;
		Iterator it ;
		
		Chemical chem = null ;
		
		
		it = reaction.getLeft().iterator() ;
		while(it.hasNext()) {
			chem = ((Chemical) it.next()) ;
			addChemical(factory, chem) ;
			
		}
		
		it = reaction.getRight().iterator() ;
		while(it.hasNext()) {
			chem = ((Chemical) it.next()) ;
			addChemical(factory, chem) ;
			}
		
	}
	
	public Collection getReactions() {
		return reactions ;
	}
	
	public void addEReaction(PrivoFenFactory factory, EnzymaticReaction eRxn) {
		eReactions.add(eRxn) ; 
		Chemical enzyme = eRxn.getEnzyme() ;
		if (!moleculeSet.contains(enzyme))
			addChemical(factory, enzyme) ;
		
		Chemical chem = eRxn.getEnzyme() ;
		if (!moleculeSet.contains(chem))
			addChemical(factory, chem) ;
		
		chem = eRxn.getSubstrate() ;
		if (!moleculeSet.contains(chem))
			addChemical(factory, chem) ;
		
		chem = eRxn.getProduct() ;
		if (!moleculeSet.contains(chem))
					addChemical(factory, chem);
		
 	}
	
	public Collection getEReactions() {
		return eReactions ;
	}
	
	/**
	 * Scans the whole set, comparing by object identity, so two distinct but equal Chemical
	 * objects each get their own molecule.
	 */
	protected void addChemical(PrivoFenFactory factory, Chemical chemical) {
		boolean found= false;
		for (Iterator it= moleculeSet.iterator(); it.hasNext();) {
			Molecule molecule = (Molecule)it.next();
			if (molecule.getChemical() == chemical) {
				found= true;
				break;
				}
		}
		if(!found){
			moleculeSet.add(factory.createMolecule(chemical)) ;
			}
	}
	
	public void addMoleculeToSet(Molecule mol){
		moleculeSet.add(mol);
		
	}
	
	public Iterator getMolecules(){
		return moleculeSet.iterator();
	}
	
	/**
	 * Returns the chemical of the first molecule whose chemical's spid equals the given one, or
	 * null if none match; every molecule scanned needs a chemical with a non-null spid, or this
	 * throws.
	 */
	public Chemical getChemicalBySpid(String spid) {
		Iterator iter= moleculeSet.iterator();
		Chemical chem = null ;
		boolean found = false ;
		
		while((iter.hasNext()) && !found) {
			Molecule curMol = (Molecule)iter.next();
			if (curMol.getChemical().getSpid().equals(spid)) {
				chem = curMol.getChemical() ;
				found = true ;
			}
		}
		return chem ;
	}

	public Molecule getMoleculeBySpid(String spid) {
		Iterator iter= moleculeSet.iterator();
		Molecule mol = null ;
		boolean found = false ;
		
		while((iter.hasNext()) && !found) {
			Molecule curMol = (Molecule)iter.next();
			if (curMol.getChemical().getSpid().equals(spid)) {
				mol = curMol ;
				found = true ;
			}
		}
		return mol ;
	}

	
	public Collection getMoleculeSet(){
		return moleculeSet;
	}
	
	/**
	 * Builds a fresh set of the reactions plus each molecule's chemical; enzymatic reactions are
	 * not included.
	 */
	public Set getForwardReferences() {
		Set set = new HashSet();
		set.addAll(reactions);
		
		Iterator iterator= moleculeSet.iterator();
		while(iterator.hasNext()) {
			Molecule molecule= (Molecule)iterator.next();
			set.add(molecule.getChemical());
		}
		
		return set;
	}

}
