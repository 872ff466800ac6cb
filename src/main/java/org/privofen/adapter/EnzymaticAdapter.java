/*
 * Declares the editing surface for an enzymatic reaction: the catalysing enzyme, a description,
 * four kinetic parameters (Km, VMax with the enzyme concentration it was measured at, Kp and
 * KBKP), the underlying reaction adapter and the submitting user. Each parameter follows one
 * pattern of a setter, typed getters, a defined flag and a remove method. Callers fill these in,
 * check validate, then persist with saveReaction for a new reaction or updateReaction for an
 * existing one. getEnzymaticReaction then exposes the persistent object.
 */
package org.privofen.adapter;

import java.util.Date;

import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Parameter;

public interface EnzymaticAdapter {
    public void        setDbManager( SPDBManager dbm );

    public void        setEnzyme( String spid );
    public void        removeEnzyme();
    public MoleculeDisplay getEnzyme();

    public void        setDescription( String description );
    public String      getDescription();
    
    public void        setKm( double v, String u );
    public Parameter   getKm();
    public double      getKmValue();
    public String      getKmUnit();
    public void        removeKm();
    public boolean     isKmDefined();
    
    /**
     * VMax is given together with the enzyme concentration it was measured at, in one call; there
     * is no separate setter or defined flag for the concentration.
     */
    public void        setVMax( double v, String u,
				double enzyme_concentration,
				String concentration_unit );
    public Parameter   getVMax();
    public double      getVMaxValue();
    public String      getVMaxUnit();
    public boolean     isVMaxDefined();
    public Parameter   getEnzymeConcentration();
    public double      getEnzymeConcentrationValue();
    public String      getEnzymeConcentrationUnit();
    public void        removeVMax();

    
    public void        setKp( double v, String u );
    public double      getKpValue();
    public String      getKpUnit();
    public boolean     isKpDefined();
    public Parameter   getKp();
    public void        removeKp();

    public void        setKBKP( double v, String u );
    public Parameter   getKBKP();
    public double      getKbKpValue();
    public String      getKbKpUnit();
    public boolean     isKbKpDefined();
    public void        removeKBKP();

    public void        setReaction( ReactionAdapter reaction);
    public ReactionAdapter getReaction();

    public boolean     saveReaction() 
	throws PrivoFenDatabaseException;
    public boolean     updateReaction()
	throws PrivoFenDatabaseException;

    public ValidationErrors validate();

    public EnzymaticReaction getEnzymaticReaction();

    public void        setUser(String userName);
    public String      getUser();

    public Date        getDateSubmitted();
    public Date        getDateLastModified();
}
