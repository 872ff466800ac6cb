package org.privofen.task.xml;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;
import org.privofen.user.User;
import org.privofen.util.PrivoFenTimer;

/**
 * TValidateSPE handles validating PrivoFenEntities generically.  Its main
 * purpose is to provide common methods, such as validateSPID() and
 * validateERs(), which other validate tasks may use.
 */
public abstract class TValidateSPE extends DBTask {

    /**
     * Total number of External References Lookups made (Proteins)
     */
    private int totalExternalReferencesLookups;

    /** 
     * External References total time 
     */
    private PrivoFenTimer stERLookup = new PrivoFenTimer(false);
	
	/**
	 * Null until _execute runs. Subclasses must call super._execute() before validateSPID or the
	 * lookup statistics getters use it.
	 */
	protected TCoreValidate core;

	public TValidateSPE(ValidationErrors errors) {
		super(errors);
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		core = new TCoreValidate(entityManager, errors);
	}
	
	/**
	 * performs simple attribute SPID lookup
	 * @param spid SPID which is to be validated
	 * @throws PrivoFenDatabaseException
	 */
	protected void validateSPID(String spid) throws PrivoFenDatabaseException {
	    
		// A missing SPID is allowed; only SPIDs that are present are looked up.
		if (spid != null)
			core.validateSPID(spid);
	}
	
	/**
	 * Determines if external accession ids are associated with any entities
	 * already in the database.  Adds an error for each AC/DB combination
	 * which resolves.
	 * @param eRefs Array of ExternalReferences which need to be checked
	 * @param forSPID SPID of entity which is being checked
	 * @param forName name of entity which is being checked
	 * @param forId id of entity which is being checked
	 * @throws PrivoFenDatabaseException
	 */
	protected void validateERs(ExternalReference[] eRefs, String forSPID, String forName, String forId) 
					throws PrivoFenDatabaseException {
	    
	 
		// Advances one step even when eRefs is empty.
		progressListener.incrementCurrentValue();
		progressListener.setCurrentMessage("Validating Entity:  " + forName);
		
		boolean exists = false;
		
		for (int i = 0; i < eRefs.length; i++) {
			
			String ac = eRefs[i].getAc();
			String db = eRefs[i].getDatabase();
			
			progressListener.setCurrentMessage("Checking for Existence of DB:  " + db +
                ", AC:  " + ac);
			stERLookup.begin();
			exists = entityManager.ACDBExists(ac, db);
			stERLookup.pause();

			// Each AC/DB pair already present gives its own error 1, so one entity can report
			// several.
			if (exists) {
				// AC/DB already present in PrivoFen
				errors.addErrorWithFullDetails(ValidationErrors.AC_DB_EXISTS, db, ac, forSPID, forId, forName);
			}
			
			// Counted whether or not the pair exists.
			totalExternalReferencesLookups++;
		}
	}
	
    // Delegating methods which return statistics from internal TCoreValidate object
    public int getNumSPIDLookups() {
        return core.getNumSPIDLookups();
    }
    public PrivoFenTimer getTimeSPIDLookups() {
        return core.getTimeSPIDLookups();
    }
    
    public int getNumACDBLookups() {
        // ER lookups made here plus AC/DB lookups made through the core validator.
        return totalExternalReferencesLookups +
            core.getNumACDBLookups();
    }
    public PrivoFenTimer getTimeACDBLookups() {
        
        // A new timer on each call, so stERLookup is not changed by summing.
        PrivoFenTimer tmp = new PrivoFenTimer(false);
        tmp.add(stERLookup);
        tmp.add(core.getTimeACDBLookups());
        
        return tmp;
    }
    
    /**
     * Each call does its own user lookup, and these lookups are not counted in any statistics.
     */
    public void validateUserName(String clazz, String user) throws PrivoFenDatabaseException {
        // Determine if identifier given in submittedBy or modifiedBy is a valid PrivoFen user 
        User spUser = userManager.lookupByName(user);
        // user name not found in SP system
        if (spUser == null) {
            errors.addErrorWithUserName(ValidationErrors.USER_DOES_NOT_EXIST, clazz+":"+user);
        }
    }
	
	/**
	 * Returns null when no identifier resolves. An AC must match exactly one entity: no result or
	 * several results gives error 15, and a null entity gives error 14.
	 */
	protected Object obtainUniqueId(Molecule molecule) throws PrivoFenDatabaseException {
		Object unique_id=null;
		// identify the molecule by IDREF, SPID or AC, in that order
		if (molecule.getIdref()!=null) {
			unique_id = molecule.getIdref();
		} else if (molecule.getSpid()!=null) {
			unique_id = molecule.getSpid();
		} else if (molecule.getAc()!=null) {
			Collection privoFenEntities = 
			entityManager.lookupByACDBOrg(molecule.getAc(),molecule.getOrganism());
			if (privoFenEntities!=null && privoFenEntities.size()==1) {
				Iterator iter = privoFenEntities.iterator();
				if (iter .hasNext()) {
					PrivoFenEntity spe = (PrivoFenEntity)(iter.next());
					if (spe!=null) {
						unique_id = spe.getSpid();
					} else {
						errors.addError(ValidationErrors.AC_DOES_NOT_EXIST,molecule.getAc()+"org: "+molecule.getOrganism());
					}
				} else {
					// Set precondition failed error
					errors.addError(ValidationErrors.MISSING_ENTITY_REFERENCE_ATTRIBUTES);
				}										
			} else {
				// AC absent or present more than once
				errors.addError(ValidationErrors.AMBIGUOUS_AC,molecule.getAc());
			}	
		} 
		return unique_id;
	}
}
