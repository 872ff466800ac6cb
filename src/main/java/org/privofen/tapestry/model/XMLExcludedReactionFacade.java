/*
 * Helpers that read and rewrite the excluded reactions of a reaction Model. Each removal method
 * walks the model's current excluded reactions and copies the ones to keep into a new Vector. It
 * then replaces the whole array at once, matching by compartment id, by description text or by
 * reaction spid. getDefaultExcludedReactionFrom builds a new entry from a model reaction and
 * places each molecule in the model's first compartment. buildDescription writes the text that
 * removeExcludedReactions later matches on.
 */
package org.privofen.tapestry.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.ExcludedReactions;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeExcluded;
import org.privofen.bioimport.reaction2.OnLeft;
import org.privofen.bioimport.reaction2.OnRight;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.tapestry.components.table.ExcludedReactionComparator;

public class XMLExcludedReactionFacade implements Serializable {

	/**
	 * True only when each side holds exactly one excluded molecule and both give the same id
	 * through XMLModelFacade.getId; with two molecules on either side the first check already
	 * returns false.
	 */
	public static boolean isFromATransferReaction(ExcludedReaction er){
		OnLeft onLeft=er.getOnLeft();
		OnRight onRight= er.getOnRight();
		if ((onRight.getMoleculeExcludedCount() != 1) || (onLeft.getMoleculeExcludedCount() != 1))
			return false;
		MoleculeExcluded firstMeLeft= onLeft.getMoleculeExcluded(0);
		MoleculeExcluded firstMeRight= onRight.getMoleculeExcluded(0);
		if ((onRight.getMoleculeExcludedCount() == 1) && (onLeft.getMoleculeExcludedCount()==1)
				&& XMLModelFacade.getId(firstMeLeft).equals(XMLModelFacade.getId(firstMeRight))){
			return true;
		}else return false;
	}
	
	public void buildDescription (ExcludedReaction er){
		StringBuffer description=new StringBuffer();
		description.append("exclude reaction ");
		description.append(er.getReactionSpid());
		description.append(" with ");
		// The molecules come from getMoleculesExcluded, so right-side ones are listed before
		// left-side ones.
		MoleculeExcluded[] mes=getMoleculesExcluded(er);
		int i=0;
		for (MoleculeExcluded me : mes) {
			description.append(me.getMoleculeSpid()).append(" in ");
			// Each molecule's localisation must be a Compartment for this cast to succeed.
			String compName= ((Compartment)me.getMoleculelocalisation()).getName();
			description.append(compName).append(" ");
			// Before the last item this adds " and ", and before earlier ones ", ". For A, B, C in
			// c (length 3) this gives "A in c , B in c  and C in c ". With a single molecule no
			// separator is added.
			if (i == mes.length - 2)
				description.append(" and ");
			else
				if (i < mes.length - 2)
					description.append(", ");

			i++;
		}
			
		er.setDescription(description.toString());
	}

	public MoleculeExcluded[] getMoleculesExcluded(ExcludedReaction er) {
		// Returns a new array, right side first and then left side, so reordering it leaves the
		// reaction's own sides unchanged.
		Vector<MoleculeExcluded> vect1 = new Vector<MoleculeExcluded>(Arrays
				.asList(er.getOnRight().getMoleculeExcluded()));
		vect1.addAll(Arrays.asList(er.getOnLeft().getMoleculeExcluded()));
		return vect1.toArray(new MoleculeExcluded[] {});
	}

	public void removeExcludedReactionsWith(Compartment compartment, Model model) {

		Enumeration enumeration = model.getExcludedReactions()
				.enumerateExcludedReaction();
		Vector<ExcludedReaction> newList = new Vector<ExcludedReaction>();
		// The label lets the inner loop skip the whole reaction as soon as one of its molecules
		// lies in the compartment. Compartments are matched by id, not by object identity.
		l1: while (enumeration.hasMoreElements()) {
			ExcludedReaction er = (ExcludedReaction) enumeration.nextElement();

			// we check the compartment of its molecules
			MoleculeExcluded[] mes = getMoleculesExcluded(er);
			for (MoleculeExcluded me : mes) {
				if (((Compartment) me.getMoleculelocalisation()).getId()
						.equals(compartment.getId()))
					continue l1;
			}

			// no molecule lies in the compartment, so the reaction is kept
			newList.add(er);
		}

		// we replace them all at once
		model.getExcludedReactions().clearExcludedReaction();
		model.getExcludedReactions().setExcludedReaction(
				newList.toArray(new ExcludedReaction[] {}));

	}

	public void removeExcludedReactions(ExcludedReaction ex, Model model) {
		// WARNING: this relies on an ExcludedReaction keeping its description
		// unchanged; if the description is changed, the reaction can no
		// longer be found and removed.
		// extract from model the excluded reactions
		Enumeration enumeration = model.getExcludedReactions()
				.enumerateExcludedReaction();
		// create an empty newlist
		Vector<ExcludedReaction> newList = new Vector<ExcludedReaction>();
		// keep only the elements with other descriptions
		while (enumeration.hasMoreElements()) {
			ExcludedReaction er = (ExcludedReaction) enumeration.nextElement();
			// Matching is by description alone, so distinct reactions sharing the same description
			// text are all removed together.
			if (!ex.getDescription().equals(er.getDescription())) {
				newList.add(er);
			}
		}

		// replace the excluded reactions all at once
		model.getExcludedReactions().clearExcludedReaction();
		model.getExcludedReactions().setExcludedReaction(
				newList.toArray(new ExcludedReaction[] {}));

	}

	public TreeSet getSetOfExcludedReactions(Model model) {
		// The comparator decides both order and duplicates: entries it ranks as equal are kept
		// only once in the set.
		TreeSet set=new TreeSet(new ExcludedReactionComparator());

		ExcludedReactions ers = model.getExcludedReactions();
		set.addAll(Arrays.asList(ers.getExcludedReaction()));
		return set;
	}

	public void removeExcludedReactionsFromSpid(String spid, Model model) {
		// extract from model the excluded reactions
        Enumeration enumeration = model.getExcludedReactions()
        .enumerateExcludedReaction();
		// create an empty newlist
		Vector<ExcludedReaction> newList = new Vector<ExcludedReaction>();
		// keep only the elements with other spids than the one passed
		// in parameter
		while (enumeration.hasMoreElements()) {
			ExcludedReaction er = (ExcludedReaction) enumeration.nextElement();
			String rSpid = er.getReactionSpid();
			// Every entry with the given spid is dropped, not just the first one. Each entry must
			// carry a reaction spid, since equals is called on it.
			if (!rSpid.equals(spid))
				newList.add(er);
		}
		// replace the excluded reactions all at once
		model.getExcludedReactions().clearExcludedReaction();
		model.getExcludedReactions().setExcludedReaction(
				newList.toArray(new ExcludedReaction[] {}));
	}

	public void buildExcludedReactionsDescription(Model model) {
		ExcludedReactions ersSet = model.getExcludedReactions();
        // A model without an excluded-reactions container is left as it is.
        if(ersSet!=null){
            ExcludedReaction[] ers = ersSet.getExcludedReaction();
            for (int i = 0; i < ers.length; i++) {
                ExcludedReaction er = ers[i];
                buildDescription(er);
            }
        }
	}

	/**
	 * Gives the model a new excluded reactions container holding its current
	 * excluded reactions, or none if it had no container
	 */
	public void initExcludedReactions(Model model) {
		ExcludedReactions ers=new ExcludedReactions();
		ers.setExcludedReaction(getExcludedReactions(model));
		model.setExcludedReactions(ers);
	}
	
	/**
	 * 
	 * @return a non null array containing the model's excluded reactions
	 */
	public ExcludedReaction[] getExcludedReactions(Model model) {
		return (model.getExcludedReactions() == null) 
		? new ExcludedReaction[] {}
				: model.getExcludedReactions().getExcludedReaction();
	}

		/**
		 * The entry keeps the model reaction's own spid and idref. When that idref is an
		 * EnzymaticReaction, its molecule lists come from the reduced reaction instead; any other
		 * idref must be a Reaction for the casts below.
		 */
		public ExcludedReaction getDefaultExcludedReactionFrom(ModelReaction mr, Model m)
				throws ClassNotFoundException, IOException {
			Vector<MoleculeExcluded> left = new Vector<MoleculeExcluded>();
			Vector<MoleculeExcluded> right = new Vector<MoleculeExcluded>();
			
			Object r=mr.getIdref();
			ExcludedReaction er = new ExcludedReaction();
			if(mr.getIdref() instanceof EnzymaticReaction) {
				r=getSPReaction((EnzymaticReaction)mr.getIdref());
			}
			Molecule[] mols=((Reaction)r).getLeft().getMolecule();
			for (Molecule mol : mols) {
				MoleculeExcluded me=new MoleculeExcluded();
				// Each molecule on both sides is placed in the model's first compartment, so the
				// model must already hold one; firstElement on an empty Vector throws.
				me.setMoleculelocalisation(XMLModelCompartmentFacade.getCompartments(m).firstElement());
				me.setMoleculeIdRef(mol);
				me.setMoleculeSpid(mol.getSpid());
				left.add(me);
			}
			mols=((Reaction)r).getRight().getMolecule();
			for (Molecule mol : mols) {
				MoleculeExcluded me=new MoleculeExcluded();
				me.setMoleculelocalisation(XMLModelCompartmentFacade.getCompartments(m).firstElement());
				me.setMoleculeIdRef(mol);
				me.setMoleculeSpid(mol.getSpid());
				right.add(me);
			}
			
			OnLeft ol=new OnLeft();
			ol.setMoleculeExcluded(left.toArray(new MoleculeExcluded[] {}));
			
			OnRight or=new OnRight();
			or.setMoleculeExcluded(right.toArray(new MoleculeExcluded[] {}));
		
			er.setOnLeft(ol);
			er.setOnRight(or);
			er.setReactionSpid(mr.getSpid());
			er.setReactionIdRef(mr.getIdref());
			// The description is built last because it reads both sides that were just set.
			buildDescription(er);
			return er;
		}

		/**
		 * Works on the reaction returned by XMLModelFacade.clone rather than on the enzymatic
		 * reaction's own reaction. It then sets the copy's left and right to one-element molecule
		 * arrays chosen by the isSubstrate and isProduct flags.
		 */
		private Reaction getSPReaction(EnzymaticReaction enzymaticReaction) throws ClassNotFoundException, IOException {
			Reaction r	= (Reaction)XMLModelFacade.clone(enzymaticReaction.getReaction());    
			Molecule[] temp = new Molecule[1];
				
			 Left newLeft = new Left();
			 Right newRight = new Right();
		                Molecule[] molecs = r.getLeft().getMolecule();
		                for (Molecule molec : molecs) {
		                    if (molec.getIsSubstrate())
		                        temp[0] = molec;
		                    newLeft.setMolecule(temp);
		                }

			        molecs = r.getRight().getMolecule();
			        for (Molecule molec : molecs) {
			        	if (molec.getIsProduct())
			        		temp[0] = molec;
			        }
			        newRight.setMolecule(temp);
					r.setLeft(newLeft);
					r.setRight(newRight);
					return r;
		}	
}
