/*
 * Builds the data model's entity and helper objects and hands out new identifiers from the
 * database's SPID manager. Most entity creators come in pairs, one without an identifier and one
 * taking a spid string, and most pass this factory into the new object's constructor.
 * createMolecule instead passes the database manager the factory was built with. Several
 * value-type creators take neither.
 */
package org.privofen.datamodel;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.models.BasePathway;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Molecule;
import org.privofen.datamodel.models.Pathway;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingItemImpl;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.datamodel.reviews.PendingListImpl;
import org.privofen.user.User;

public class PrivoFenFactoryImpl implements PrivoFenFactory {

  private static final Logger log = Logger.getLogger(PrivoFenFactoryImpl.class);

  /**
   * Database manager given at construction. getNextSpid reads the SPID manager from it and
   * createMolecule passes it on; it is not checked for null here.
   */
  private SPDBManager spdbManager;

  public PrivoFenFactoryImpl (SPDBManager spdbManager) {
    this.spdbManager = spdbManager;
  }

  /**
   * Looks up the SPIDManager on each call and returns its next SPID. On a database failure it logs
   * the exception with its cause and throws InternalError carrying only the message. Callers
   * therefore never handle a checked exception, and the cause survives only in the log.
   */
  public String getNextSpid () {
    String answer = null;
    try {
      SPIDManager sm = spdbManager.getSPIDManager();
      answer = sm.getNextSPID();
    } catch (PrivoFenDatabaseException e) {
      log.error("Exception prevents getNextSpid() call from succeeding.", e);
      throw new InternalError(
          "Exception prevents getNextSpid() call from succeeding.");
    }
    return answer;
  }

  /**
   * Unlike the entity creators, Compartment receives no factory reference; Organism, the reference
   * and range helpers, and LiteratureReference are built the same way.
   */
  public Compartment createCompartment () {
    return new Compartment();
  }

  /**
   * Every create pair below follows this pattern: the no-argument form passes only this factory,
   * and the spid form also passes the given identifier unchanged.
   */
  public Chemical createChemical () {
    return new ChemicalImpl(this);
  }

  public Chemical createChemical (String spid) {
    return new ChemicalImpl(this, spid);
  }

  public SmallMolecule createSmallMolecule () {
    return new SmallMoleculeImpl(this);
  }

  public SmallMolecule createSmallMolecule (String spid) {
    return new SmallMoleculeImpl(this, spid);
  }

  public Complex createComplex () {
    return new ComplexImpl(this);
  }

  public Complex createComplex (String spid) {
    return new ComplexImpl(this, spid);
  }

  public Reaction createReaction () {
    return new ReactionImpl(this);
  }

  public Reaction createReaction (String spid) {
    return new ReactionImpl(this, spid);
  }

  public EnzymaticReaction createEnzymaticReaction () {
    return new EnzymaticReactionImpl(this);
  }

  public EnzymaticReaction createEnzymaticReaction (String spid) {
    return new EnzymaticReactionImpl(this, spid);
  }

  public Organism createOrganism () {
    return new OrganismImpl();
  }

  public Protein createProtein () {
    return new ProteinImpl(this);
  }

  public Protein createProtein (String spid) {
    return new ProteinImpl(this, spid);
  }

  public NamedChemical createNamedChemical () {
    return new NamedChemical(this);
  }

  public NamedChemical createNamedChemical (String spid) {
    return new NamedChemical(this, spid);
  }

  public NamedChemicalInteraction createNamedChemicalInteraction () {
    return new NamedChemicalInteraction(this);
  }

  public NamedChemicalInteraction createNamedChemicalInteraction (String spid) {
    return new NamedChemicalInteraction(this, spid);
  }

  public ResidueRange createResidueRange () {
    return new ResidueRangeImpl();
  }

  public InteractionSites createInteractionSites () {
    return new InteractionSitesImpl();
  }

  public Aliases createAliases () {
    return new AliasesImpl();
  }

  public ExternalReferences createExternalReferences () {
    return new ExternalReferencesImpl();
  }

  public LiteratureReferences createLiteratureReferences () {
    return new LiteratureReferencesImpl();
  }

  public LiteratureReference createLiteratureReference () {
    return new LiteratureReferenceImpl();
  }

  public ConcentrationMeasurement createConcentrationMeasurement () {
    return new ConcentrationMeasurementImpl(this);
  }

  public ConcentrationMeasurement createConcentrationMeasurement (String spid) {
    return new ConcentrationMeasurementImpl(this, spid);
  }

  /**
   * The parameter is built straight from the value and units given; units is not checked for null
   * here.
   */
  public Parameter createParameter (double value, Unit units) {
    return new ParameterImpl(value, units);
  }

  public BasePathway createBasePathway () {
    return new BasePathway(this);
  }

  public BasePathway createBasePathway (String spid) {
    return new BasePathway(this, spid);
  }

  public Pathway createPathway () {
    return new Pathway(this);
  }

  public Pathway createPathway (String spid) {
    return new Pathway(this, spid);
  }

  public Model createModel () {
    return new Model(this);
  }

  public Model createModel (String spid) {
    return new Model(this, spid);
  }

  /**
   * Passes the database manager and the given chemical rather than this factory.
   */
  public Molecule createMolecule (Chemical entity) {
    return new Molecule(spdbManager, entity);
  }

  /**
   * The pending list gets this factory and the user, while a pending item gets only the wrapped
   * entity.
   */
  public PendingList createPendingList (User user) {
    return new PendingListImpl(this, user);
  }

  public PendingItem createPendingItem (PrivoFenEntity entity) {
    return new PendingItemImpl(entity);
  }

}
