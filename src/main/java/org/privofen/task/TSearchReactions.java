/*
 * Runs a paged reaction search and turns one page of hits into PrivoFenEntityBean objects for
 * display. _execute calls init, which reads the SpecifyReactionSearch form, takes a spid:, user:
 * or pmid: prefix off the keyword, and sums the active filters into _searchType. search then picks
 * one path: a given SPID looks up a single entity; otherwise, if any filter is set, the user,
 * keyword and PMID sub-tasks run in that order and their reaction sets are intersected into
 * _filteredSet; otherwise every entity of the form's reaction type is read. Each path sets
 * _totalNumResults and passes an iterator to walkResults, which fills _results with at most ten
 * beans starting at the form's start index.
 */
package org.privofen.task;

import edu.mssm.crover.cli.CLI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.UserComment;
import org.privofen.datamodel.reviews.Review;
import org.privofen.form.SpecifyReactionSearch;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.model.PrivoFenEntityComparator;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.util.PrivoFenConstants;

/**
 * Searches the database for reactions that match the search parameters
 * provided in the SpecifyReactionSearch object.
 *
 */

public class TSearchReactions extends TSearchTask {
  /********************
  * Variables
  *********************/
  private SpecifyReactionSearch _form;
  /**
   * Maps the form's molecule type names to entity class names; a name not in the map gives a null
   * _moleculeType for the keyword lookup.
   */
  private HashMap _map;
  private ArrayList _reactions;
  /**
   * Running intersection of the filters run so far; _isFiltered tells whether it already holds a
   * first result, so the next filter intersects with it instead of replacing it.
   */
  private Set _filteredSet;
  private boolean _isFiltered = false;
  private ArrayList _results;
  private String _reactionType = null;
  private String _keyword = null;
  private String _moleculeType = null;
  private String _username = null;
  private String _pmid = null;
  private String _reactionSPID = null;
  private int _startIndex = 0;
  /**
   * Sum of the weights of the active filters, e.g. user plus PMID gives 1 + 3 = 4; zero means no
   * filter is set, which sends search to getAll.
   */
  private int _searchType = 0;
  private int _totalNumResults = 0;
  private boolean _getAll = false;
  /**
   * Keyword prefixes that move the rest of the keyword into the SPID, username or PMID field; see
   * keywordCheck.
   */
  private static final String TARGET_SPID = "spid:";
  private static final String TARGET_USER = "user:";
  private static final String TARGET_PMID = "pmid:";
  /**
   * Weights that initFilterTypes adds into _searchType and that getStartIndex compares against it.
   */
  private static final int APPLY_USER_FILTER = 1;
  private static final int APPLY_KEYWORD_FILTER = 2;
  private static final int APPLY_PMID_FILTER = 3;

  /********************
  * Constructors
  *********************/
  public TSearchReactions(SpecifyReactionSearch form) {
    _form = form;
  }

  public TSearchReactions(SpecifyReactionSearch form, boolean getAll) {
    _form = form;
    _getAll = getAll;
    // The logger is made here because this constructor logs before the task has run.
    if (xdebug == null) xdebug = new XDebug();
    xdebug.logMsg(this, "_getAll="+_getAll);
  }


  /**
   * Use this object if you need to pass in a specific SPID.
   *
   * @param reactionSPID a spid
   */
  public TSearchReactions(String reactionSPID) {
    // With a SPID set, search goes straight to getReactionBySPID, and keywordCheck cannot
    // overwrite it because its target is no longer null; the empty form still supplies the values
    // init reads.
    _reactionSPID = reactionSPID;
    _form = new SpecifyReactionSearch();
  }


  /********************
  * Getter Methods
  *********************/
  public List getCurrentList() {
    // Null until the task has executed. After that it holds at most 10 PrivoFenEntityBean entries
    // for the current page.
    return _results;
  }

  /**
   * @return the total number of results found based on the search parameters
   * set on the previous execution of the search.
   */
  public int getTotalNumResults() {
    return _totalNumResults;
  }

  /********************
  * Initialize Methods
  *********************/
  private void initMap() {
    _map = new HashMap();
    _map.put("small_molecules", PrivoFenConstants.SMALLMOLECULECLASS);
    _map.put("proteins", PrivoFenConstants.PROTEINCLASS);
    _map.put("complexes", PrivoFenConstants.COMPLEXCLASS);
    _map.put("named_chemicals", PrivoFenConstants.NAMEDCHEMICALCLASS);
  }

  private void init() {
    initMap();
    _keyword = _form.getKeyword();
    if (valueExists(_keyword)) {
      // The prefix checks run before the form's username and PMID are read, so a prefixed keyword
      // takes precedence over those fields. Each match nulls _keyword, so at most one prefix is
      // taken: "user:abc" sets _username to "abc" and leaves no keyword filter.
      _reactionSPID = keywordCheck(TARGET_SPID, _reactionSPID);
      _username = keywordCheck(TARGET_USER, _username);
      _pmid = keywordCheck(TARGET_PMID, _pmid);
    }

    _reactionType = _form.getReactionType();
    _moleculeType = (String) _map.get(_form.getMoleculeType());
    // The form's values are used only when no keyword prefix already filled these fields.
    if (_username == null) _username = _form.getUsername();
    if (_pmid == null) _pmid = _form.getPMID();
    // Must run after the prefix checks, so a consumed keyword does not count as a keyword filter.
    initFilterTypes();
    xdebug.logMsg(this, "SearchType: " + _searchType);
    _startIndex = _form.getStartIndex();
    _reactions = new ArrayList();
    _results = new ArrayList();
  }

  private void initFilterTypes() {
    if (valueExists(_username))  _searchType += APPLY_USER_FILTER;
    if (valueExists(_keyword)) _searchType += APPLY_KEYWORD_FILTER;
    if (valueExists(_pmid)) _searchType += APPLY_PMID_FILTER;
  }

  private String keywordCheck(String prefix, String target) {
    if ((valueExists(_keyword))) {
      if ((_keyword.startsWith(prefix)) && (target == null)) {
        // Example: prefix "pmid:" with keyword "pmid:123" gives "123".
        target = _keyword.substring(prefix.length());
        _keyword = null;
      }
    }
    return target;
  }


  /********************
  * Execute Methods
  *********************/

  protected void _execute() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Executing Task:  Searching Reactions");
    init();
    search();
  }

  /********************
  * Search Methods
  *********************/
  private boolean valueExists(String value) {
    return (value != null && value.length() > 0);
  }

  /**
   * Gives the page start only when a heavier filter is also active, and -1 otherwise, which the
   * sub-task takes as no paging bound. For example, user alone gives _searchType 1, so
   * getStartIndex(1) is -1; user plus keyword gives 3, so the user search gets _startIndex.
   */
  private int getStartIndex(int filterType) {
    if (_searchType > filterType) {
      return _startIndex;
    }
    return -1;
  }

  private void filterByUser() throws PrivoFenDatabaseException {
    if (valueExists(_username)) {
      xdebug.logMsg(this, "  Filtering By Username: " + _username);
      TSearchReactionsByUser tsrbu = new TSearchReactionsByUser(_username, _reactionType, getStartIndex(APPLY_USER_FILTER));
      tsrbu.setEmbeddedTask(dbManager);
      tsrbu.execute(xdebug);
      if (_isFiltered) {
        // Keeps only reactions that the earlier filters also found.
        _filteredSet.retainAll(tsrbu.getReactions());
      } else {
        _filteredSet = tsrbu.getReactions();
      }
      _isFiltered = true;
    }
  }

  private void filterByKeyword() throws PrivoFenDatabaseException {
    if (valueExists(_keyword)) {
      xdebug.logMsg(this, "  Filtering By Keyword: " + _keyword);
      TSearchReactionsByKeyword tsrbk = new TSearchReactionsByKeyword(_keyword, _moleculeType, _reactionType, getStartIndex(APPLY_KEYWORD_FILTER));
      tsrbk.setEmbeddedTask(dbManager);
      tsrbk.execute(xdebug);
      if (_isFiltered) {
        // Narrows the user results, when there are any, to those that also match the keyword.
        _filteredSet.retainAll(tsrbk.getReactions());
      } else {
        _filteredSet = tsrbk.getReactions();
      }
      _isFiltered = true;
    }
  }

  private void filterByPMID() throws PrivoFenDatabaseException {
    if (valueExists(_pmid)) {
      xdebug.logMsg(this, "  Filtering By PMID: " + _pmid);
      TSearchReactionsByPMID tsrbp = null;
      // With earlier filters, the PMID task narrows _filteredSet itself and returns that same set;
      // without them, it scans every reaction and enzymatic reaction.
      if (_isFiltered) {
        tsrbp = new TSearchReactionsByPMID(_pmid, _reactionType, _startIndex
            , _filteredSet);
      } else {
        tsrbp = new TSearchReactionsByPMID(_pmid, _reactionType, _startIndex);
      }
      tsrbp.setEmbeddedTask(dbManager);
      tsrbp.execute(xdebug);
      _filteredSet = tsrbp.getReactions();
    }
  }

  private void filterIt() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Filtering Results...");
    filterByUser();
    filterByKeyword();
    filterByPMID();
    if (_filteredSet != null) {
      xdebug.logMsg(this, "Filtering gave " + _filteredSet.size()
          + " Results...");
    } else {
      xdebug.logMsg(this, "Filtering gave no Results...");
    }
    // A null or empty set leaves _totalNumResults at 0 and _results as the empty list from init.
    if (_filteredSet != null && _filteredSet.size() > 0) {
      // The total counts every filtered match, while walkResults keeps only one page.
      _totalNumResults = _filteredSet.size();
      // walked in spid order, so that a later page goes on where the one before it ended
      TreeSet ordered = new TreeSet(new PrivoFenEntityComparator());
      ordered.addAll(_filteredSet);
      walkResults(ordered.iterator());
    }
  }

  private void search() throws PrivoFenDatabaseException {
    // Precedence: a SPID beats the filters, and the filters beat listing everything.
    if (_reactionSPID != null) {
      getReactionBySPID();
    } else if (_searchType > 0) {
      filterIt();
    } else {
      getAll();
    }
  }

  private void getAll() throws PrivoFenDatabaseException {
    // A reaction type that matches none of the four names leaves the results empty and the total
    // at 0.
    if (_form.getReactionType().equals("reactions")) {
      getAllBasicReactions();
    } else if (_form.getReactionType().equals("enzymatic_reactions")) {
      getAllEnzymaticReactions();
    } else if (_form.getReactionType().equals("all_reactions")) {
      getAllReactions();
    } else if (_form.getReactionType().equals("named_chemical_interactions")) {
      getAllNamedChemicalInteractions();
    }
  }

  private void getReactionBySPID() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Getting Reaction by SPID: " + _reactionSPID);
    Object object = entityManager.lookupBySpid(_reactionSPID);
    // Entities of any other type are dropped, so the total is 1 or 0.
    if (object != null && (object instanceof Reaction
        || object instanceof EnzymaticReaction
        || object instanceof NamedChemicalInteraction)) {
      _reactions.add(object);
    }
    _totalNumResults = _reactions.size();
    walkResults(_reactions.iterator());
  }

  private void getAllNamedChemicalInteractions()
      throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Getting all Named Chemical Interactions");
    int numNCIs = entityManager.getNumEntities("org.privofen.datamodel.NamedChemicalInteraction");
    xdebug.logMsg(this,
        "Total Number of Named Chemical Interactions:  " + numNCIs);
    _totalNumResults = numNCIs;
    walkResults(
        entityManager.getAllIterator("org.privofen.datamodel.NamedChemicalInteraction"));
  }

  private void getAllBasicReactions() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Getting all Basic Reactions");
    int numRxns = entityManager.getNumEntities(PrivoFenConstants.REACTIONCLASS);
    xdebug.logMsg(this, "Total Number of Basic Reactions:  " + numRxns);
    _totalNumResults = numRxns;
    walkResults(entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS));
  }

  private void getAllEnzymaticReactions() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Getting all Enzymatic Reactions");
    int numRxns = entityManager.getNumEntities(PrivoFenConstants.ENZYMATICREACTIONCLASS);
    xdebug.logMsg(this,"Total Number of Enzymatic Reactions:  " + numRxns);
    _totalNumResults = numRxns;
    walkResults(entityManager.getAllIterator(PrivoFenConstants.ENZYMATICREACTIONCLASS));
  }

  /**
   * Basic reactions are read first, then enzymatic ones, then named chemical interactions, but the
   * last only when the form's search page is "reactions". The total counts every included class,
   * while only the first _startIndex + 10 items are gathered; walkResults then skips the leading
   * _startIndex. Example: _startIndex 20 gives stop 30, so up to 30 items are collected and items
   * 20 to 29 become the page.
   */
  private void getAllReactions() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Getting all Reactions");
    ArrayList allReactions = new ArrayList();
    int numRxns = entityManager.getNumEntities(PrivoFenConstants.REACTIONCLASS);
    Iterator rxnExtent = entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS);
    int numERxns = entityManager.getNumEntities(PrivoFenConstants.ENZYMATICREACTIONCLASS);
    Iterator erxnExtent = entityManager.getAllIterator(PrivoFenConstants.ENZYMATICREACTIONCLASS);
    int numNamedChemicalIxns = 0;
    Iterator ncixnExtent = null;
    if (_form.getSearchPage()!=null && _form.getSearchPage().equals("reactions")){
      numNamedChemicalIxns = entityManager.getNumEntities("org.privofen.datamodel.NamedChemicalInteraction");
      ncixnExtent = entityManager.getAllIterator("org.privofen.datamodel.NamedChemicalInteraction");
    }
    _totalNumResults = numRxns + numERxns + numNamedChemicalIxns;
    xdebug.logMsg(this, "Total Number of All Reactions:  " + _totalNumResults);
    int counter = 0;
    int stop = _startIndex + 10;
    while (moreReactionsPerPage(counter, stop) && rxnExtent.hasNext()) {
      counter++;
      allReactions.add(rxnExtent.next());
    }
    while (moreReactionsPerPage(counter, stop) && erxnExtent.hasNext()) {
      counter++;
      allReactions.add(erxnExtent.next());
    }
    if (ncixnExtent != null){
      while (moreReactionsPerPage(counter++, stop) && ncixnExtent.hasNext()){
        allReactions.add(ncixnExtent.next());
      }
    }
    walkResults(allReactions.iterator());
  }

  /**
   * Turns one page of entities into beans. findStartIndex is given _startIndex first, then at most
   * 10 entries are read. Every object must be a PrivoFenEntity for the review and comment casts
   * below.
   */
  private void walkResults(Iterator iterator) throws PrivoFenDatabaseException {
    int counter = 0;
    _results = new ArrayList();
    findStartIndex(iterator, counter, _startIndex);
    // Reset so the page size counts from the first entry after the skipped ones.
    counter = 0;
    while (moreReactionsPerPage(counter++, 10)
        && (iterator.hasNext())) {
      Object object = iterator.next();
      PrivoFenEntityBean bean = new PrivoFenEntityBean();
      if (object instanceof Reaction) {
        Reaction reaction = (Reaction)object;
        bean.setSpid(reaction.getSpid());
        bean.setDescription(reaction.getDescription());
        String summary = TCoreTasks.getReactionSummary(reaction);
        bean.setSummary("Reaction:  " + summary);
        bean.setUserSelectable(hasKineticParameters(reaction));
      } else if (object instanceof EnzymaticReaction) {
        EnzymaticReaction enzymatic = (EnzymaticReaction)object;
        bean.setSpid(enzymatic.getSpid());
        bean.setDescription(enzymatic.getDescription());
        String summary = TCoreTasks.getReactionSummary(enzymatic);
        bean.setSummary("Enzymatic Reaction:  " + summary);
        bean.setUserSelectable(isEnzymaticUserSelectable(enzymatic));
      } else if (object instanceof NamedChemicalInteraction) {
        NamedChemicalInteraction nci = (NamedChemicalInteraction)object;
        bean.setSpid(nci.getSpid());
        bean.setDescription(nci.getDescription());
        String summary = TCoreTasks.getNamedChemicalInteractionSummary(nci);
        bean.setSummary(summary);
        // Named chemical interactions are never selectable.
        bean.setUserSelectable(false);
      }

      // Reviews and user comments are copied for every entity type.
      Collection reviews = ((PrivoFenEntity)object).getReviews();
      Iterator reviewIter = reviews.iterator();
      while (reviewIter.hasNext()) {
        Review curReview = (Review)reviewIter.next();
        bean.addReview(curReview.getDateReviewed(), curReview.getReviewedBy(), curReview.getDescription());
      }
      
      Collection userComments = ((PrivoFenEntity)object).getUserComments();
      Iterator userCommentsIter = userComments.iterator();
      while (userCommentsIter.hasNext()) {
        UserComment curUserComment = (UserComment)userCommentsIter.next();
        bean.addUserComment(curUserComment.getSubmittedBy(), curUserComment.getDateSubmitted(), curUserComment.getContent());
      }
      
      _results.add(bean);
    }
  }

  /**
   * Selectability is checked only for the "wizard" format, where the reaction needs both kinetic
   * parameters and a substrate and product; any other format, including null, gives true.
   */
  private boolean isEnzymaticUserSelectable(EnzymaticReaction enzymatic) throws PrivoFenDatabaseException {
    boolean hasKineticParameters = false;
    boolean hasSubstrateAndProduct = false;
    boolean isUserSelectable = false;
    if (_form.getFormat() != null && _form.getFormat().equals("wizard")) {
      hasKineticParameters = hasEnzymaticKineticParameters(enzymatic);
      hasSubstrateAndProduct = hasSubstrateAndProduct(enzymatic);
      isUserSelectable = hasKineticParameters & hasSubstrateAndProduct;
      return isUserSelectable;
    }
    return true;
  }

  /**
   * True only when both the forward and the backward rate parameters are set.
   */
  private boolean hasKineticParameters(Reaction reaction) {
    Parameter kf = reaction.getKForward();
    Parameter kb = reaction.getKBackward();
    if (kf != null && kb != null) {
      return true;
    }
    return false;
  }

  /**
   * Requires Km and KBKP, plus either both VMax and VMax_EnzymeConcentration or Kp. Example: Km,
   * KBKP and Kp set with no VMax gives true; Km and Kp without KBKP gives false.
   */
  private boolean hasEnzymaticKineticParameters(EnzymaticReaction enzymatic) {
    Parameter Km = enzymatic.getKMichaelis();
    Parameter VMax = enzymatic.getVMax();
    Parameter VMax_EnzymeConcentration = enzymatic.getVMax_EnzymeConcentration();
    Parameter KBKP = enzymatic.getKBKP();
    Parameter Kp = enzymatic.getKProduct();
    if (Km != null && KBKP != null) {
      if (VMax != null && VMax_EnzymeConcentration != null) {
        return true;
      } else if (Kp != null) {
        return true;
      }
      return false;
    }
    return false;
  }

  private boolean hasSubstrateAndProduct(EnzymaticReaction enzymatic) {
    Chemical substrate = enzymatic.getSubstrate();
    Chemical product = enzymatic.getProduct();
    if (substrate != null && product != null) {
      return true;
    }
    return false;
  }

  private boolean hasEnzymeConcentration(EnzymaticReaction enzymatic) throws PrivoFenDatabaseException {
    // true when the enzyme has at least one concentration entity
    Chemical enzyme;
    boolean hasEnzymaticConcentration = false;
    // A null enzyme gives false without any lookup.
    if ((enzyme = enzymatic.getEnzyme()) != null) {
      Iterator i = entityManager.lookupConcentrationsBySpid(enzyme.getSpid());
      if (i.hasNext()) {
        hasEnzymaticConcentration = true;
      }
    }
    return hasEnzymaticConcentration;
  }

  /**
   * Command-line entry point: builds a form from -keyword, -chemType and -user, runs the search
   * and prints the SPIDs on the first page.
   */
  public static void main(String[] args) {
    String keyword = CLI.getOption(args, "-keyword", null);
    String chemType = CLI.getOption(args, "-chemType", null);
    String username = CLI.getOption(args, "-user", null);
    SpecifyReactionSearch srs = new SpecifyReactionSearch();
    if (keyword != null) {
      srs.setKeyword(keyword);
    }
    if (chemType != null) {
      srs.setMoleculeType(chemType);
    }
    if (username != null) {
      srs.setUsername(username);
    }
    try {
      TSearchReactions tsr = new TSearchReactions(srs);
      tsr.execute(null);
      List list = tsr.getCurrentList();
      Iterator iter = list.iterator();
      System.out.println("printing the list");
      while (iter.hasNext()) {
        System.out.println(((PrivoFenEntityBean)iter.next()).getSpid());
      }
    } catch (PrivoFenDatabaseException e) {
      // Database errors print the exception they wrap.
      e.getEmbeddedException().printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


}
