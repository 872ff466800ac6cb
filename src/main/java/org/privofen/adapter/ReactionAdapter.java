/*
 * Declares editing of a reaction: molecules on the left and right with their interaction sites and
 * substrate or product flags, complexes and modified chemicals on the right, forward and backward
 * rate constants, literature references, a description and a user, then save, update and
 * validation. EnzymaticAdapterImpl sets the user and calls saveReaction before it creates its own
 * enzymatic reaction. It checks validate before calling updateReaction.
 */
package org.privofen.adapter;

import java.util.Collection;
import java.util.Date;

import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.Parameter;

public interface ReactionAdapter {

    public void setDbManager( SPDBManager dbm );

    //** Description
    public void setDescription( String description );
    public String getDescription();
    
    //** Interaction sites
    public String       getInteractionSite( String componentID );
    public void         removeInteractionSite( String componentID );
    public void         addInteractionSite( String componentID, 
					    String siteName );


    /**
     * The interaction sites are passed as one string (for example "10-20, 35"). Molecules are
     * later removed by spid, so each spid identifies one entry per side.
     */
    public void         addMoleculeToLeft( String spid, String sites,
					   boolean isSubstrate, boolean isProduct );
    public void         removeMoleculeFromLeft( String spid );
    public Collection   getMoleculesOnLeft();
    
    public void         addMoleculeToRight( String spid, String sites,
					    boolean isSubstrate, boolean isProduct );
    public void         removeMoleculeFromRight( String spid );
    public Collection   getMoleculesOnRight();

    /**
     * A complex is given as its name plus the spids of its members.
     */
    public void         addComplextoRight( String name, String[] spids, boolean isSubstrate, boolean isProduct );

    public void         addModifiedChemicalToRight( String spid,
						    String name,
						    String type,
						    boolean isSubstrate,
						    boolean isProduct );

    /**
     * Among the setters, only the two rate-constant setters declare PrivoFenDatabaseException.
     */
    public void                setKForward( double v, String u )
	throws PrivoFenDatabaseException;
    public Parameter           getKForward();
    public void                removeKForward();

    public void                setKBackward( double val, String unit )
	throws PrivoFenDatabaseException;
    public Parameter           getKBackward();
    public void                removeKBackward();

    public void                addLiteratureReference( String s );
    public void                addLiteratureReferenceNote( String s );
    public LiteratureReferences getLiteratureReferences();
    public void                removeAllLiteratureReferences();

    public String              getSpid();

    /**
     * Declares no checked exception; EnzymaticAdapterImpl ignores the boolean it returns.
     */
    public boolean             saveReaction() ;
    public void                updateReaction();


    /**
     * EnzymaticAdapterImpl tests hasErrors on the returned collection before it calls
     * updateReaction.
     */
    public ValidationErrors    validate();

    public void                setUser( String user_name );
    public String              getUser();

    public Date        getDateSubmitted();
    public Date        getDateLastModified();
}
