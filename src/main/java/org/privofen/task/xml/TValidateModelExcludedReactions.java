/*
 * Validates each excluded reaction of a model and records every problem as a
 * MODEL_EXCLUDED_REACTION error in the shared ValidationErrors. For each entry, _execute first
 * checks that the referenced reaction exists in the supplied reaction listing. It then checks that
 * each excluded molecule on the left and right sides appears on the matching side of that
 * reaction, and that its localisation is one of the model's compartment objects. Finally it
 * compares the entry against every other entry to flag duplicate definitions. Molecule matching
 * and duplicate detection both rely on getObjectSpidByMolecule to reduce a molecule or excluded
 * molecule to one string key.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.ExcludedReactions;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeExcluded;
import org.privofen.bioimport.reaction2.OnLeft;
import org.privofen.bioimport.reaction2.OnRight;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.model.XMLModelFacade;

/**
 * Validate the excluded reactions of a model
 */

public class TValidateModelExcludedReactions extends TValidateSPE
{
    Logger log = Logger.getLogger( TValidateModelExcludedReactions.class );
    private Model model;
    private ExcludedReactions excludedReactions;
    /**
     * Looked up with contains, so it is matched both against referenced reaction objects (by
     * equals) and against reaction spid strings.
     */
    private Vector listingReactionWithKineticParameters;
    /**
     * Kept here as well as passed to the superclass, so every check below writes into the same
     * error collection.
     */
    protected ValidationErrors errors;


    /**
     * Used to validate the excluded reactions of a model
     * 
     * @param model the model the excluded reactions belong to
     * @param excludedReactions the excluded reactions to validate
     * @param listingReactionWithKineticParameters the reactions defined in the model
     * @param errors to set the ValidationErrors instance
     */
    public TValidateModelExcludedReactions(Model model,ExcludedReactions excludedReactions,Vector listingReactionWithKineticParameters,ValidationErrors errors )
    {
        super( errors );

        this.model=model;      
        this.excludedReactions=excludedReactions;
        this.listingReactionWithKineticParameters=listingReactionWithKineticParameters;
        this.errors = errors;
    }


    /**
     * Does the actual validation work
     * 
     * @see org.privofen.task.xml.TValidateSPE#_execute()
     */
    protected void _execute() throws PrivoFenDatabaseException
    {
        // Runs the inherited validation before the excluded-reaction checks.
        super._execute();

        // A model without excluded reactions passes silently; no error is added for a null
        // collection.
        if(excludedReactions!=null)
        {
            Enumeration enume=excludedReactions.enumerateExcludedReaction();
            while(enume.hasMoreElements())
            {
                ExcludedReaction excludedReaction=(ExcludedReaction)enume.nextElement();  
                // Both checks run for every entry, so one excluded reaction can contribute several
                // errors.
                validateExcludedReaction(model,excludedReaction);
                validateIdentity(excludedReaction);
            }        
        }
    }

    /**
     * Chooses between the idref path and the spid path. Only the idref path goes on to check
     * molecules and compartments. An entry given by spid is only looked up in the listing.
     */
    private void validateExcludedReaction(Model model, ExcludedReaction excludedReaction)
    {
        String idReaction = null;

        if(excludedReaction.getReactionIdRef()!=null)
        {
            Object o=excludedReaction.getReactionIdRef();

            if(!listingReactionWithKineticParameters.contains(o))
            {
                errors.addError(ValidationErrors.MODEL_EXCLUDED_REACTION, "Excluded Reaction is not define in the model!" );    
            }
            else
            {
                // An idref that is in the listing but is neither a Reaction nor an
                // EnzymaticReaction gets no molecule or compartment checks.
                if(o instanceof Reaction)
                {
                    idReaction=XMLModelFacade.getId((Reaction)o);

                    OnLeft onLeft=excludedReaction.getOnLeft();
                    Enumeration enumLeft=onLeft.enumerateMoleculeExcluded();

                    while(enumLeft.hasMoreElements())
                    {
                        MoleculeExcluded moleculeExcluded=(MoleculeExcluded)enumLeft.nextElement();
                        // A fresh molecule enumeration is taken for every excluded molecule,
                        // because validateMoleculeExcludedChemical consumes the enumeration it
                        // receives.
                        validateMoleculeExcludedChemical(idReaction,((Reaction)o).getLeft().enumerateMolecule(),moleculeExcluded);
                        // The model's compartment enumeration is also requested anew each time,
                        // because the localisation check consumes it.
                        validateMoleculeExcludedLocalisation(model.enumerateModelCompartments(),(Compartment)moleculeExcluded.getMoleculelocalisation());     
                    }


                    OnRight onRight=excludedReaction.getOnRight();
                    Enumeration enumRight=onRight.enumerateMoleculeExcluded();
                    while(enumRight.hasMoreElements())
                    {
                        MoleculeExcluded moleculeExcluded=(MoleculeExcluded)enumRight.nextElement();
                        validateMoleculeExcludedChemical(idReaction,((Reaction)o).getRight().enumerateMolecule(),moleculeExcluded);
                        validateMoleculeExcludedLocalisation(model.enumerateModelCompartments(),(Compartment)moleculeExcluded.getMoleculelocalisation());

                    }
                }
                else
                {
                    if(o instanceof EnzymaticReaction)
                    {
                        idReaction=XMLModelFacade.getId((EnzymaticReaction)o);

                        OnLeft onLeft=excludedReaction.getOnLeft();
                        Enumeration enumLeft=onLeft.enumerateMoleculeExcluded();
                        while(enumLeft.hasMoreElements())
                        {
                            MoleculeExcluded moleculeExcluded=(MoleculeExcluded)enumLeft.nextElement();
                            // An enzymatic reaction has its sides read through its wrapped
                            // Reaction, so excluded molecules are matched against the same
                            // left/right lists as a plain reaction.
                            validateMoleculeExcludedChemical(idReaction,((EnzymaticReaction)o).getReaction().getLeft().enumerateMolecule(),moleculeExcluded);
                            validateMoleculeExcludedLocalisation(model.enumerateModelCompartments(),(Compartment)moleculeExcluded.getMoleculelocalisation());
                        }

                        OnRight onright=excludedReaction.getOnRight();
                        Enumeration enumRight=onright.enumerateMoleculeExcluded();
                        while(enumRight.hasMoreElements())
                        {
                            MoleculeExcluded moleculeExcluded=(MoleculeExcluded)enumRight.nextElement();
                            validateMoleculeExcludedChemical(idReaction,((EnzymaticReaction)o).getReaction().getRight().enumerateMolecule(),moleculeExcluded);
                            validateMoleculeExcludedLocalisation(model.enumerateModelCompartments(),(Compartment)moleculeExcluded.getMoleculelocalisation());
                        }
                    }
                }             
            }
        }
        else
        {
            // Reached only when the idref is absent, so a spid alone identifies the reaction. It
            // must equal one of the strings in the listing.
            if((excludedReaction.getReactionIdRef()==null)&&(excludedReaction.getReactionSpid()!=null))
            {
                String spid=excludedReaction.getReactionSpid();
                if(!listingReactionWithKineticParameters.contains(spid))
                {
                    errors.addError( ValidationErrors.MODEL_EXCLUDED_REACTION, "Excluded Reaction " +XMLModelFacade.getId(excludedReaction)+ " is not define in the model!" ); 
                }
            }
            else
            {
                // Raised when the entry carries neither an idref nor a spid.
                errors.addError( ValidationErrors.MODEL_EXCLUDED_REACTION, "Excluded Reaction is not defined by a spid or idref!" ); 
            }
        }

    }

    /**
     * Scans the reaction side until a molecule with the same key as the excluded molecule is
     * found, then stops early. If nothing matches, one error naming the key and reaction id is
     * added. An exhausted or empty enumeration also yields that error.
     */
    private void validateMoleculeExcludedChemical(String idReaction,Enumeration enumMolecule,MoleculeExcluded moleculeExcluded)
    {
        boolean  test=false;
        // Initial value, kept in the message only when the excluded molecule has neither an idref
        // nor a spid.
        String spid="aaa";
        while(enumMolecule.hasMoreElements()&&(!test))
        {
            Molecule molecule=(Molecule)enumMolecule.nextElement();
            if(moleculeExcluded.getMoleculeIdRef()!=null)
            {
                // The excluded molecule's key is recomputed on every iteration. The comparison is
                // always between that key and the key of the current reaction molecule.
                spid=getObjectSpidByMolecule(moleculeExcluded);
                if(getObjectSpidByMolecule(molecule).equals(spid))
                    test=true;
            }
            else
            {
                if((moleculeExcluded.getMoleculeIdRef()==null)&&(moleculeExcluded.getMoleculeSpid()!=null))
                {
                    spid=moleculeExcluded.getMoleculeSpid();
                    if(getObjectSpidByMolecule(molecule).equals(spid))
                        test=true;
                }

            }
        }
        if(!test)
            errors.addError( ValidationErrors.MODEL_EXCLUDED_REACTION, "This molecule "+spid+" doesn't belong to this reaction,"+idReaction);  

    }

    /**
     * Walks every ModelCompartments group and each compartment in it, stopping at the first hit. A
     * missing match adds one error.
     */
    private void validateMoleculeExcludedLocalisation(Enumeration enumCompartments,Compartment compartment )
    {
        boolean test=false;

        while((enumCompartments.hasMoreElements())&&(!test))
        {
            ModelCompartments modelCompartments=(ModelCompartments)enumCompartments.nextElement();
            Enumeration enumCompartment=modelCompartments.enumerateCompartment();
            while((enumCompartment.hasMoreElements())&&(!test))
            {
                Compartment modelCompartment=(Compartment)enumCompartment.nextElement();

                // Compares by object identity, not by id, so the localisation must be the very
                // compartment instance held by the model.
                if(modelCompartment==compartment)
                    test=true;
            }
        }
        if(!test)
            errors.addError( ValidationErrors.MODEL_EXCLUDED_REACTION, "This excluded molecule doesn't belong to a model compartment");  
    }


    /**
     * Compares the entry against all entries, itself included. equals returns false for the same
     * instance, so a single entry never flags itself.
     */
    private void validateIdentity(ExcludedReaction er)
    {
        ExcludedReaction [] ersAgainst=excludedReactions.getExcludedReaction();

        for(int j=0;j<ersAgainst.length;j++)
        {
            ExcludedReaction erAgainst=ersAgainst[j];
            // One error is added for each other entry found equal, so an entry with two identical
            // twins produces two errors.
            if(equals(er,erAgainst))
                errors.addError( ValidationErrors.MODEL_EXCLUDED_REACTION, "two excluded reactions cannot have the same definition"); 
        }
    }

    /**
     * Two entries are equal when they point at the same reaction and list the same excluded
     * molecules in the same compartments, side by side. The reaction is compared by spid when er1
     * has one. Otherwise it is compared by the ids of the two idrefs. Missing side containers make
     * the pair unequal and are logged.
     */
    public boolean equals(ExcludedReaction er1,ExcludedReaction er2)
    {
        // the same instance is not reported as a duplicate of itself
        if(er1==er2)
            return false;
        if((er1.getReactionSpid()!=null)&&(!er1.getReactionSpid().equals(er2.getReactionSpid())))
            return false;
        // Only er1's spid decides which path is taken. If er1 has a spid and er2 does not, equals
        // on the spid string returns false and the pair differs.
        if(((er1.getReactionSpid()==null)&&(!XMLModelFacade.getId(er1.getReactionIdRef()).equals(XMLModelFacade.getId(er2.getReactionIdRef())))))
            return false;
        if(((er1.getOnLeft()==null)||(er2.getOnLeft()==null))||((er1.getOnRight()==null)||(er2.getOnRight()==null)))
        {
            log.error("OnLeft or OnRight should not be null");
            return false;
        }
        // Any count mismatch on either side ends the check early. This keeps the positional loops
        // below in range.
        if((er1.getOnLeft().getMoleculeExcludedCount()!=er2.getOnLeft().getMoleculeExcludedCount())||(er1.getOnRight().getMoleculeExcludedCount()!=er2.getOnRight().getMoleculeExcludedCount()))
            return false;

        // The counts were checked equal just above, so indexing mes1 with the bounds of mes2 stays
        // in range. The molecule keys and compartment ids are compared, position by position, so the
        // same excluded molecules in a different order count as different definitions.
        MoleculeExcluded[] mes1=er1.getOnLeft().getMoleculeExcluded();
        MoleculeExcluded[] mes2=er2.getOnLeft().getMoleculeExcluded();
        for(int i=0;i<mes2.length;i++)
        {
            MoleculeExcluded moleculeExcluded2=mes2[i];
            MoleculeExcluded moleculeExcluded1=mes1[i];
            // Compartments are compared by id here, unlike the identity check in
            // validateMoleculeExcludedLocalisation.
            if(!((Compartment)moleculeExcluded1.getMoleculelocalisation()).getId().equals(((Compartment)moleculeExcluded2.getMoleculelocalisation()).getId()))
                return false;
            if(!getObjectSpidByMolecule(moleculeExcluded1).equals(getObjectSpidByMolecule(moleculeExcluded2)))
                return false;
        }
        mes1=er1.getOnRight().getMoleculeExcluded();
        mes2=er2.getOnRight().getMoleculeExcluded();
        for(int i=0;i<mes2.length;i++)
        {
            MoleculeExcluded moleculeExcluded2=mes2[i];
            MoleculeExcluded moleculeExcluded1=mes1[i];
            if(!((Compartment)moleculeExcluded1.getMoleculelocalisation()).getId().equals(((Compartment)moleculeExcluded2.getMoleculelocalisation()).getId()))
                return false;
            if(!getObjectSpidByMolecule(moleculeExcluded1).equals(getObjectSpidByMolecule(moleculeExcluded2)))
                return false;
        }
        return true;
    }

    /**
     * Reduces a Molecule or a MoleculeExcluded to a comparable string. An idref wins over a direct
     * spid. For a referenced SmallMolecule, Protein, Complex or ModifiedChemical, the target's
     * spid is used, falling back to its id. For example, an idref to a Protein with no spid and id
     * "p1" yields "p1", while an excluded molecule with spid "x" and no idref yields "x".
     */
    private String getObjectSpidByMolecule(Object moleculeOrExcluded)
    {
        // Returned unchanged when the argument is another type, has neither idref nor spid, or
        // refers to an object of none of the four listed kinds.
        String spid="bbb";

        Object o=null;


        if(moleculeOrExcluded instanceof Molecule)
        {
            if(((Molecule)moleculeOrExcluded).getIdref()!=null)
            {
                o=((Molecule)moleculeOrExcluded).getIdref();         
            }
            else
            {
                if((((Molecule)moleculeOrExcluded).getIdref()==null)&&(((Molecule)moleculeOrExcluded).getSpid()!=null))
                    spid=((Molecule)moleculeOrExcluded).getSpid();   
            }

        }
        else
        {
            if(moleculeOrExcluded instanceof MoleculeExcluded)
            {
                if(((MoleculeExcluded)moleculeOrExcluded).getMoleculeIdRef()!=null)
                {
                    o=((MoleculeExcluded)moleculeOrExcluded).getMoleculeIdRef();
                }
                else
                {
                    if((((MoleculeExcluded)moleculeOrExcluded).getMoleculeIdRef()==null)&&(((MoleculeExcluded)moleculeOrExcluded).getMoleculeSpid()!=null))
                        spid=((MoleculeExcluded)moleculeOrExcluded).getMoleculeSpid();
                }
            }
            else
                log.debug("this is different");
        }
        // A direct spid taken above leaves o null, so only the debug message is logged and that
        // spid is returned.
        if(o!=null)
        {
            if(o instanceof SmallMolecule)
            {
                spid=((SmallMolecule)o).getSpid();
                if(spid==null)
                    spid=((SmallMolecule)o).getId();
            }else
            {
                if(o instanceof Protein)
                {
                    spid=((Protein)o).getSpid();
                    if(spid==null)
                        spid=((Protein)o).getId();

                }else
                {
                    if(o instanceof Complex)
                    {
                        spid=((Complex)o).getSpid();
                        if(spid==null)
                            spid=((Complex)o).getId();
                    }else
                    {
                        if(o instanceof ModifiedChemical)
                        {
                            spid=((ModifiedChemical)o).getSpid();
                            if(spid==null)
                                spid=((ModifiedChemical)o).getId();
                        }
                    }
                }
            }
        }
        else
        {
            log.debug("o is null");
        }
        return spid;

    }
}
