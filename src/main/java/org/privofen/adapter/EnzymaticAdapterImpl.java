/*
 * Backs an EnzymaticReaction with an editable in-memory copy of its enzyme spid, description,
 * kinetic parameters and change-log data, and writes that copy back to the database. The
 * constructors that take an entity or a spid unpack an existing reaction through
 * resolveEnzymaticReaction, which also builds the ReactionAdapter for the underlying reaction;
 * otherwise callers supply one through setReaction. saveReaction first saves that ReactionAdapter,
 * then creates a new EnzymaticReaction in its own transaction and copies the in-memory state onto
 * it through setupEnzymaticReaction. updateReaction reloads the stored reaction by spid and
 * rewrites it the same way.
 */
package org.privofen.adapter;

import java.util.Date;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.MacroMolecule;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Unit;
import org.privofen.task.TLinkComponentsToReactions;

public class EnzymaticAdapterImpl implements EnzymaticAdapter {

    /**
     * Taken from the database manager in the constructor; setDbManager later replaces only spdbm,
     * not the three managers derived from it.
     */
    SPDBManager                  spdbm;
    EntityManager                em;
    PrivoFenFactory               factory;
    private UnitManager          unitManager;

    /**
     * The persistent reaction: filled by resolveEnzymaticReaction, replaced by a fresh object in
     * saveReaction and by a reload in updateReaction. setEnzymeBySpid and setupEnzymaticReaction
     * write into it, so it must be non-null before either runs.
     */
    EnzymaticReaction            er;
    String                       erSpid;
    
    /**
     * Shared error sink: setEnzyme and setEnzymeBySpid add to it, and saveReaction refuses to
     * persist while it holds errors.
     */
    ValidationErrors             ve;

    MacroMolecule                enzyme;
    String                       enzymeSpid;
    String                       reactionSpid;
    String                       productSpid;
    String                       substrateSpid;

    /**
     * Each parameter is held as a value, a unit and a defined flag; the remove methods clear only
     * the flag, so the value getters still return the last value set.
     */
    double                       pKm_value;
    String                       pKm_unit;
    boolean                      pKm_defined;

    double                       pVMax_value;
    String                       pVMax_unit;
    boolean                      pVMax_defined;

    double                       pEnzymeConcentration_value;
    String                       pEnzymeConcentration_unit;
    boolean                      pEnzymeConcentration_defined;

    double                       pKp_value;
    String                       pKp_unit;
    boolean                      pKp_defined;

    double                       pKbKp_value;
    String                       pKbKp_unit;
    boolean                      pKbKp_defined;

    /**
     * saveReaction and updateReaction cast this to ReactionAdapterImpl, so any other
     * implementation fails there with a ClassCastException.
     */
    ReactionAdapter              ra;

    String                       userName;

    String                       _description;
    Date                         dateSubmitted;
    Date                         dateLastModified;
    
    private static Logger log =
	Logger.getLogger ( EnzymaticAdapterImpl.class );

    MoleculeDisplay              mDisp;

    public void setDescription( String description ) {
	_description = description;
    }

    public String getDescription() {
	return _description;
    }


    public EnzymaticAdapterImpl( ValidationErrors ve ) throws PrivoFenDatabaseException {
	this ( new SPDBManager(), ve );
    }

    public EnzymaticAdapterImpl( SPDBManager dbm, ValidationErrors ve ) {
	this.ve = ve;
	spdbm = dbm;
	factory = spdbm.getPrivoFenFactory();
	em   = spdbm.getEntityManager();
	unitManager = spdbm.getUnitManager();
    }

    /**
     * If the entity is not an EnzymaticReaction, the adapter stays empty, with er and ra null.
     */
    public EnzymaticAdapterImpl ( PrivoFenEntity spe, SPDBManager dbm, ValidationErrors ve) {
	this (dbm, ve );
	resolveEnzymaticReaction ( spe );
    }
     

    /**
     * A lookup failure is logged and rethrown; a spid that finds nothing, or finds another kind of
     * entity, leaves the adapter empty as in the entity constructor.
     */
    public EnzymaticAdapterImpl ( String spid, SPDBManager dbm, ValidationErrors ve)
	throws PrivoFenDatabaseException {
	this ( dbm, ve );

	try {
	    PrivoFenEntity spe = (PrivoFenEntity) em.lookupBySpid( spid );
	    resolveEnzymaticReaction( spe );
	} catch ( org.privofen.database.PrivoFenDatabaseException ex ) {
	    log.error( "", ex );
	    throw ex;
	}
    }

    //*** Resolve a persistent EnzymaticReaction into Adapter components

    private void resolveEnzymaticReaction( PrivoFenEntity spe ) {
	if (( null == spe ) || ! ( spe instanceof EnzymaticReaction )) {
	    log.debug( "spid does not designate an EnzymaticReaction");
	    return;
	}

	er = (EnzymaticReaction) spe;
	_description = er.getDescription();
	erSpid = er.getSpid();
	
	Chemical substrate = er.getSubstrate();
	Chemical product = er.getProduct();

	// This local hides the enzyme field; setEnzyme only records and checks the spid, so the field
	// stays unset here.
	MacroMolecule enzyme = er.getEnzyme();
	if ( enzyme != null ) {
	    setEnzyme( enzyme.getSpid());
	}

	//*** KMichaelis
	Parameter er_pKm = er.getKMichaelis();
	if ( er_pKm != null )
	    setKm( er_pKm.getValue(), er_pKm.getUnit().toString());
	
	// KProduct
	Parameter pKp = er.getKProduct();
	if ( pKp != null )
	    setKp( pKp.getValue(), pKp.getUnit().toString());
	    

	// VMax - either on it's own or expressed via Kp!

	Parameter pVMax = er.getVMax();
	Parameter pEnzymeConcentration = er.getVMax_EnzymeConcentration();


	// A VMax without its enzyme concentration is turned into a Kp. For example, a VMax of 3.0 in a
	// unit containing min gives Kp 3.0 min-1 and overwrites any Kp read above. If the unit
	// contains neither min nor sec, the Kp read above survives and the VMax is dropped.
	if ( pVMax != null ) {
	    // there is Vmax. If there no its enzyme concentration, then we need to
	    // convert it to Kp. Otherwise we keep Vmax with its enzyme concentration
	    log.debug( "There is VMax: " + pVMax );

	    if ( pEnzymeConcentration != null ) {
		log.debug( "There is also VMax_EnzymeConcentration: " + pEnzymeConcentration );
		setVMax( pVMax.getValue(), pVMax.getUnitName(), pEnzymeConcentration.getValue(), pEnzymeConcentration.getUnitName() );
	    } else {
		log.debug( ".. but there is no VMax_EnzymeConcentration, converting to Kp");
		Parameter newKp = convertVMaxToKp ( pVMax );
		String kp_unit = ( newKp != null ) ? newKp.getUnitName() : null;
		if ( kp_unit != null ) {
		    log.debug( "Setting Kp to :" + newKp.getValue() + " unit: " + kp_unit );
		    setKp( newKp.getValue(), kp_unit );
		}
		// With VMax undefined, a later save or update writes a null VMax measurement, so the
		// converted value is stored only as Kp.
		removeVMax();
	    }
	}

	//*** KBKP
	Parameter pKbKp = er.getKBKP();
	
	// The stored KBKP unit is not carried over; the value is kept with an empty unit string.
	if ( pKbKp != null )
	    setKBKP( pKbKp.getValue(), "" );

	//*** Change log: username, dates
	ChangeLog changeLog = er.getChangeLog();
	if ( changeLog != null ) {
	    userName = changeLog.getSubmittedBy();

	    dateSubmitted = changeLog.getDateSubmitted();
	    dateLastModified = changeLog.getDateLastModified();
	}


	// These locals hide the fields of the same name. The spids go only to ReactionAdapterImpl,
	// which saveReaction later asks for them back.
	String substrateSpid = null;
	String productSpid = null;
	
	if ( substrate != null )
	    substrateSpid = substrate.getSpid();
	if ( product != null )
	    productSpid = product.getSpid();
	
	//** Try to find the association between the compound spid and its site
	ra = new ReactionAdapterImpl( er.getReaction(), spdbm, ve, substrateSpid, productSpid );
    }


    /**
     * Chooses the Kp unit by substring match on the VMax unit, testing min before sec, so a unit
     * containing both becomes min-1. The value is copied unchanged, not rescaled. Returns null,
     * after logging, when neither substring is present.
     */
    public static Parameter convertVMaxToKp( Parameter pVMax ) {
	String kp_unit = null;

	if ( pVMax.getUnit().toString().indexOf("min") != -1 ) {
	    kp_unit = "min-1";
	}
	else if ( pVMax.getUnit().toString().indexOf("sec") != -1 ) {
	    kp_unit = "sec-1";
	} else {
	    log.error( "Error when transfering Vmax value to Kp and converting"+
		       "units. Vmax unit=" + pVMax.getUnit().toString() + " should contain either \"min\" "+
		       "or \"sec\" to be transferable. The transfer has failed, Vmax value discarded. " );
	    return null;
	}

	return new TransientParameter( pVMax.getValue(), kp_unit );
    }

    /**
     * Converts both values to IS units and divides, always labelling the result sec-1: a VMax of
     * 2.0 over a concentration of 0.5 gives Kp 4.0 sec-1. A zero concentration yields an infinite
     * or NaN result from double division, not an exception.
     */
    public static Parameter convertVMaxToKp( Parameter pVMax, Parameter pVMax_EnzymeConcentration ) {
	double ref_vmax = pVMax.getISValue();
	double ref_enzyme_concentration = pVMax_EnzymeConcentration.getISValue();
	double ref_kp = ref_vmax / ref_enzyme_concentration;

	return new TransientParameter( ref_kp, "sec-1" );
    }

    public void setDbManager( SPDBManager dbm ) {
	spdbm = dbm;
    }

    /**
     * The spid is recorded before the check, so an invalid spid stays set alongside its
     * ENZYME_NOT_PROTEIN error; the MacroMolecule itself is not loaded here.
     */
    public void setEnzyme( String spid ) {
	enzymeSpid = spid;
	boolean needCommit = false;
	try {
	    // only open (and commit) a transaction if none is running yet
	    // Opens and commits a transaction only when none is running; otherwise the work joins the
	    // caller's transaction.
	    if ( !spdbm.txnInProgress()) {
		spdbm.beginTxn();
		needCommit = true;
	    } else {
		needCommit = false;
	    }

	    if ( spdbm.getEntityManager().isEnzyme( spid )) {
		enzymeSpid = spid;
	    } else {
		ve.addErrorWithSpid( ValidationErrors.ENZYME_NOT_PROTEIN, spid );
	    }

	    if ( needCommit )
		spdbm.commitTxn();
	} catch ( PrivoFenDatabaseException e ) {
	    // Database errors are logged, not rethrown; a transaction begun here is rolled back.
	    log.error( "", e.getEmbeddedException());
	    try {
		if ( needCommit && spdbm.txnInProgress())
		    spdbm.abortTxn();
	    } catch ( Exception ex ) {
		log.error( "", ex );
	    }
	}
    }
   
    public void removeEnzyme() {
	enzyme = null;
	mDisp = null;
    }

    /**
     * Builds a fresh display on each call. The name stays null when the spid is null, empty or
     * finds nothing. A lookup failure is logged and the partly filled display is still returned.
     */
    public MoleculeDisplay getEnzyme() {
	try {
	    mDisp = new MoleculeDisplayImpl();
	    String name = null;
	    
	    if (( enzymeSpid != null ) && !enzymeSpid.equals("")) {
		PrivoFenEntity entity = (PrivoFenEntity) em.lookupBySpid( enzymeSpid );
		if ( entity != null )
		    name = entity.getName();
	    }
	    
	    mDisp.setMoleculeName( name );
	    mDisp.setMoleculeSPID( enzymeSpid );

	} catch ( org.privofen.database.PrivoFenDatabaseException e ) {
	    log.error( "", e.getEmbeddedException());
	}
	return mDisp;
    }

    public void setKm( double v, String u ) {
	pKm_value = v;
	pKm_unit = u;
	pKm_defined = true;
    }

    /**
     * Returns a new TransientParameter on each call, or null when Km is undefined; VMax, Kp and
     * KBKP follow the same pattern.
     */
    public Parameter getKm() {
	if ( isKmDefined()) {
	    return new TransientParameter( getKmValue(), getKmUnit());
	} else {
	    return null;
	}
    }

    public double getKmValue() {
	return pKm_value;
    }

    public String getKmUnit() {
	return pKm_unit;
    }

    public boolean isKmDefined() {
	return pKm_defined;
    }

    public void removeKm() {
	pKm_defined = false;
    }

    /**
     * The concentration unit must be non-null. The check comes after the four value fields are
     * assigned and before the defined flag is set, so a failing call still overwrites them.
     */
    public void setVMax( double v, String u,
			 double enzyme_concentration, String concentration_unit ) {
	pVMax_value = v;
	pVMax_unit = u;
	log.debug( "setVMax: enzyme concentration unit: " + concentration_unit );
	pEnzymeConcentration_value = enzyme_concentration;
	pEnzymeConcentration_unit = concentration_unit;
	if (concentration_unit == null )
	    throw new InternalError ("enzyme concentration unit null");
	pVMax_defined = true;
    }

    public Parameter getVMax() {
	if ( isVMaxDefined()) {
	    return new TransientParameter( getVMaxValue(), getVMaxUnit());
	} else {
	    return null;
	}
    }

    public double getVMaxValue() {
	return pVMax_value;
    }

    public String getVMaxUnit() {
	return pVMax_unit;
    }

    public boolean isVMaxDefined() {
	return pVMax_defined;
    }

    /**
     * Whether the concentration is defined follows the VMax flag, not its own flag.
     */
    public Parameter getEnzymeConcentration() {
	if ( isVMaxDefined()) {
	    log.debug( "enzyme concentration: value: " +
		       getEnzymeConcentrationValue() +
		       " unit: " + getEnzymeConcentrationUnit());
	    return new TransientParameter( getEnzymeConcentrationValue(), getEnzymeConcentrationUnit());
	} else {
	    return null;
	}
    }

    public double getEnzymeConcentrationValue() {
	return pEnzymeConcentration_value;
    }

    public String getEnzymeConcentrationUnit() {
	return pEnzymeConcentration_unit;
    }

    public void removeVMax() {
	pVMax_defined = false;
    }


    public void setKp( double v, String u ) {
	pKp_value = v;
	pKp_unit = u;
	pKp_defined = true;
    }

    public Parameter getKp() {
	if ( isKpDefined()) {
	    return new TransientParameter( getKpValue(), getKpUnit());
	} else {
	    return null;
	}
    }


    public boolean isKpDefined() {
	return pKp_defined;
    }

    public void removeKp() {
	pKp_defined = false;
    }



    public void setKBKP( double v, String u ) {
	pKbKp_value = v;
	pKbKp_unit = u;
	pKbKp_defined = true;
    }

    public Parameter getKBKP() {
	if ( isKbKpDefined()) {
	    return new TransientParameter( getKbKpValue(), getKbKpUnit());
	} else {
	    return null;
	}
    }

    public void removeKBKP() {
	pKbKp_defined = false;
    }



    public void setReaction ( ReactionAdapter reaction ) {
	ra = reaction;
    }

    public ReactionAdapter getReaction () {
	return ra;
    }

    /**
     * Handles three cases. An existing entity that is not an enzyme sets only the display spid and
     * adds no error. An enzyme is loaded and attached to er inside a transaction, opened here only
     * when none is running. A spid that finds nothing is reported as ENZYME_NOT_PROTEIN.
     */
    private void setEnzymeBySpid( String spid ) throws PrivoFenDatabaseException {
	boolean success = false;
	mDisp = new MoleculeDisplayImpl();
	
	EntityManager em = spdbm.getEntityManager();

	if ( em.lookupBySpid ( spid ) != null && !em.isEnzyme( spid )) {
	    mDisp.setMoleculeSPID( spid );
	} else if ( em.isEnzyme( spid )) {
	    boolean ownTxn = !spdbm.txnInProgress();
	    try {
		if ( ownTxn )
		    spdbm.beginTxn();
		enzyme = (MacroMolecule) em.lookupBySpid( spid );
		er.setEnzyme( enzyme );
		mDisp.setMoleculeName( new String(enzyme.getName()));
		mDisp.setMoleculeSPID( new String(enzyme.getSpid()));
		success = true;
	    } finally {
		// Commits only after every step succeeded; an exception rolls back a transaction opened
		// here.
		if ( success ) {
		    if ( ownTxn )
			spdbm.commitTxn();
		} else {
		    if ( ownTxn && spdbm.txnInProgress()) {
			spdbm.abortTxn();
		    }
		}
	    }
	} else {
	    enzyme = null;
	    ve.addErrorWithSpid( ValidationErrors.ENZYME_NOT_PROTEIN, spid );
	    mDisp.setMoleculeSPID( spid );
	}
    }


    /**
     * Copies the in-memory state onto er. Any parameter whose flag is clear is written as null, so
     * removing a value here clears it in the stored reaction. Callers run this inside their open
     * transaction.
     */
    private void setupEnzymaticReaction() throws PrivoFenDatabaseException {
	
	//** Set enzyme
	setEnzymeBySpid( enzymeSpid );

	Parameter curParam = null;
	Unit curUnit = null;

	//** Set description
	er.setDescription ( getDescription() );

	//** Set Km
	if ( isKmDefined()) {
	    curUnit = unitManager.getUnit(pKm_unit);
	    curParam = factory.createParameter(pKm_value,curUnit);
	    er.setKMichaelis(curParam);
	} else {
	    er.setKMichaelis( null );
	}

	if ( isVMaxDefined()) {
	    log.debug( "pVMax: " + pVMax_value );
	    log.debug( "pVMax Unit: " + pVMax_unit );
	    curUnit = unitManager.getUnit(pVMax_unit);
	    curParam = factory.createParameter(pVMax_value,curUnit);
	    Parameter vmax_ec =
		factory.createParameter(pEnzymeConcentration_value,
					unitManager.getUnit(pEnzymeConcentration_unit));
	    er.setVMaxMeasurement ( curParam, vmax_ec );
	} else {
	    // VMax
	    er.setVMaxMeasurement ( null, null );
	}


	if (isKpDefined()) {
	    curUnit = unitManager.getUnit(pKp_unit);
	    curParam = factory.createParameter(pKp_value,curUnit);
	    er.setKProduct(curParam);
	} else {
	    er.setKProduct( null );
	}

	if (isKbKpDefined()) {
	    if ( pKbKp_unit != null ) {
		curUnit = unitManager.getUnit(pKbKp_unit);
	    } else
		curUnit = null;

	    curParam = factory.createParameter(pKbKp_value,curUnit);
	    er.setKBKP(curParam);
	} else {
	    er.setKBKP( null );
	}

    }

    /**
     * Checks the reaction adapter's own errors, not ve, and runs its update before this method's
     * transaction begins. Any exception, including a database one, is logged and reported as false
     * rather than thrown.
     */
    public boolean updateReaction()
	throws PrivoFenDatabaseException {
	boolean success = false;
	try {
	    if (!ra.validate().hasErrors()) {
		ra.updateReaction(); 
		spdbm.beginTxn();
		// Reloads the reaction by the spid taken in resolveEnzymaticReaction, so the edits are
		// applied to the freshly loaded instance.
		er = (EnzymaticReaction) em.lookupBySpid(erSpid);

		ChangeLog changeLog = er.getChangeLog();

		if ( changeLog != null )
		    changeLog.setDateLastModified( new java.util.Date());
		
		er.setReaction( ((ReactionAdapterImpl)ra).getReaction( em ));
		setupEnzymaticReaction();
		spdbm.commitTxn();
		success = true;
	    } else {
		log.error ("ra has errors");
	    }
	} catch (Exception e) {
	    log.error( "" ,e );
	} finally {
	    if ( !success )
		spdbm.abortTxn();
	}

	return success;
    }


    /**
     * Persists only when ve holds no errors and returns false otherwise. The reaction adapter is
     * saved first so that its substrate and product spids and its reaction are available. Database
     * exceptions are rethrown; any other exception is wrapped in a PrivoFenDatabaseException.
     */
    public boolean saveReaction()
	throws PrivoFenDatabaseException {
	boolean success = false;
	boolean begunTxn = false;
	// This local hides the field of the same name; it feeds only the linking task and leaves the
	// field unchanged.
	String erSpid = null;

	try {
	    if ( !ve.hasErrors()) {

		ra.setUser( userName );

		ra.saveReaction();

		String substrateSpid = ((ReactionAdapterImpl)ra).getSubstrateSpid();

		String productSpid = ((ReactionAdapterImpl)ra).getProductSpid();

		spdbm.beginTxn(); begunTxn = true;

		// create reaction
		er = factory.createEnzymaticReaction();

		erSpid = er.getSpid();

		er.setReaction( ((ReactionAdapterImpl)ra).getReaction( em ));

		setupEnzymaticReaction();
		    
		// assign substrate and product spids, if defined
		// in the process we need to look up via EntityManager


		if ( substrateSpid != null ) {
		    Chemical substrate = (Chemical) em.lookupBySpid( substrateSpid );
		    er.setSubstrate( substrate );
		}

		if ( productSpid != null ) {
		    Chemical product = 
			(Chemical) em.lookupBySpid(productSpid);
		    er.setProduct ( product );
		}

		// assemble change log
		ChangeLog changeLog = new ChangeLog();
		changeLog.setSubmittedBy( userName );

		changeLog.setDateSubmitted( new java.util.Date());
		changeLog.setDateLastModified( new java.util.Date());
		    
		er.setChangeLog( changeLog );
		
		// add to entity manager
		em.add (er);
		
		spdbm.commitTxn();
		// Runs after the commit, so if the linking task throws, the exception is wrapped and
		// rethrown although the reaction is already stored.
		TLinkComponentsToReactions linker =
		    new TLinkComponentsToReactions( erSpid );
		linker.execute( null );
		success = true;


	    } else {
		log.error( "EA has errors:" );
		log.error( ve.getErrors());
	    }
	} catch ( PrivoFenDatabaseException e ) {
	    log.error ( "", e.getEmbeddedException());
	    throw e;
	} catch ( Exception ex ) {
	    log.error( "", ex );
	    throw new PrivoFenDatabaseException(ex);
	} finally {
	    // Aborts only a transaction that this method began and that is still open; after a
	    // successful commit nothing is rolled back.
	    if ( !success && begunTxn && spdbm.txnInProgress())
		spdbm.abortTxn();
	}


	return success;
    }

    public ValidationErrors validate() {
	return ve;
    }

    public EnzymaticReaction getEnzymaticReaction() {
	return er;
    }

    public void setUser ( String user_name ) {
	userName = user_name;
    }

    public String getUser() {
	return userName;
    }

    public Date getDateSubmitted() {
	return dateSubmitted;
    }

    public Date getDateLastModified() {
	return dateLastModified;
    }

    public double getKpValue() {
	return pKp_value;
    }

    public String getKpUnit() {
	return pKp_unit;
    }

    public double getKbKpValue() {
	return pKbKp_value;
    }

    public String getKbKpUnit() {
	return pKbKp_unit;
    }

    public boolean isKbKpDefined() {
	return pKbKp_defined;
    }
}
