package org.privofen.bioimport.reaction2;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Model.
 */
public class Model implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * model's id
     */
    private java.lang.String _id;

    /**
     * biocat id
     */
    private java.lang.String _spid;

    /**
     * model's name
     */
    private java.lang.String _name;

    /**
     * description of the pathway
     */
    private java.lang.String _description;

    /**
     * Target of the model
     */
    private TargetUnit _targetUnit;

    /**
     * Field _modelReactionList
     */
    private java.util.ArrayList _modelReactionList;

    /**
     * Field _modelCompartmentsList
     */
    private java.util.ArrayList _modelCompartmentsList;

    /**
     * Field _modelConcentrationList
     */
    private java.util.ArrayList _modelConcentrationList;

    /**
     * Field _excludedReactions
     */
    private ExcludedReactions _excludedReactions;

    /**
     * Comment for the model.
     * This can be used to disclose special features or cite be
     * depreciation.
     */
    private java.lang.String _comments;

    /**
     * Field _change_log
     */
    private Change_log _change_log;

    /**
     * Field _previousVersion
     */
    private PreviousVersion _previousVersion;


      //----------------/
     //- Constructors -/
    //----------------/

    public Model() 
    {
        // Only the three lists are created here. The scalar and object fields stay null until
        // their setters run, so getters such as getTargetUnit, getExcludedReactions or
        // getChange_log can return null.
        super();
        // Creating the lists up front lets the add, count and enumerate methods run without null
        // checks. A new Model reports zero reactions, compartments and concentrations.
        this._modelReactionList = new java.util.ArrayList();
        this._modelCompartmentsList = new java.util.ArrayList();
        this._modelConcentrationList = new java.util.ArrayList();
    } //-- org.privofen.bioimport.reaction2.Model()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vModelCompartments
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addModelCompartments(
            final ModelCompartments vModelCompartments)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. The raw ArrayList checks neither nulls nor duplicates, so both are
        // stored as given.
        _modelCompartmentsList.add(vModelCompartments);
    } //-- void addModelCompartments(ModelCompartments) 

    /**
     * 
     * 
     * @param index
     * @param vModelCompartments
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addModelCompartments(
            final int index,
            final ModelCompartments vModelCompartments)
    throws java.lang.IndexOutOfBoundsException {
        // The list's own add accepts any index from 0 to size inclusive, and passing the current
        // size appends. Any other index throws IndexOutOfBoundsException and leaves the list
        // unchanged. Entries at and after the index shift up by one; for example, inserting at 1
        // into three entries moves the old 1 and 2 to 2 and 3.
        _modelCompartmentsList.add(index, vModelCompartments);
    } //-- void addModelCompartments(int, ModelCompartments) 

    /**
     * 
     * 
     * @param vModelConcentration
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addModelConcentration(
            final ModelConcentration vModelConcentration)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end, accepting nulls and duplicates.
        _modelConcentrationList.add(vModelConcentration);
    } //-- void addModelConcentration(ModelConcentration) 

    /**
     * 
     * 
     * @param index
     * @param vModelConcentration
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addModelConcentration(
            final int index,
            final ModelConcentration vModelConcentration)
    throws java.lang.IndexOutOfBoundsException {
        // Same index rule as the compartment insert: 0 to size inclusive, with size meaning
        // append.
        _modelConcentrationList.add(index, vModelConcentration);
    } //-- void addModelConcentration(int, ModelConcentration) 

    /**
     * 
     * 
     * @param vModelReaction
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addModelReaction(
            final ModelReaction vModelReaction)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end, accepting nulls and duplicates.
        _modelReactionList.add(vModelReaction);
    } //-- void addModelReaction(ModelReaction) 

    /**
     * 
     * 
     * @param index
     * @param vModelReaction
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addModelReaction(
            final int index,
            final ModelReaction vModelReaction)
    throws java.lang.IndexOutOfBoundsException {
        // Same index rule as the other inserts: 0 to size inclusive, with size meaning append.
        _modelReactionList.add(index, vModelReaction);
    } //-- void addModelReaction(int, ModelReaction) 

    /**
     * Method clearModelCompartments.
     */
    public void clearModelCompartments(
    ) {
        // Empties the list in place. An enumeration obtained earlier over this list may fail on
        // its next use.
        _modelCompartmentsList.clear();
    } //-- void clearModelCompartments() 

    /**
     * Method clearModelConcentration.
     */
    public void clearModelConcentration(
    ) {
        _modelConcentrationList.clear();
    } //-- void clearModelConcentration() 

    /**
     * Method clearModelReaction.
     */
    public void clearModelReaction(
    ) {
        _modelReactionList.clear();
    } //-- void clearModelReaction() 

    /**
     * Method enumerateModelCompartments.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateModelCompartments(
    ) {
        // The enumeration wraps the list's live iterator, not a copy. Adding or removing entries
        // before it is exhausted may make it throw ConcurrentModificationException; use
        // getModelCompartments() when a snapshot is needed.
        return new org.exolab.castor.util.IteratorEnumeration(_modelCompartmentsList.iterator());
    } //-- java.util.Enumeration enumerateModelCompartments() 

    /**
     * Method enumerateModelConcentration.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateModelConcentration(
    ) {
        // Live view over the list, with the same caution about changing the list while
        // enumerating.
        return new org.exolab.castor.util.IteratorEnumeration(_modelConcentrationList.iterator());
    } //-- java.util.Enumeration enumerateModelConcentration() 

    /**
     * Method enumerateModelReaction.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateModelReaction(
    ) {
        // Live view over the list, with the same caution about changing the list while
        // enumerating.
        return new org.exolab.castor.util.IteratorEnumeration(_modelReactionList.iterator());
    } //-- java.util.Enumeration enumerateModelReaction() 

    /**
     * Returns the value of field 'change_log'.
     * 
     * @return Change_log
     * @return the value of field 'change_log'.
     */
    public Change_log getChange_log(
    ) {
        return this._change_log;
    } //-- Change_log getChange_log() 

    /**
     * Returns the value of field 'comments'. The field 'comments'
     * has the following description: Comment for the model.
     *  This can be used to disclose special features or cite be
     *  depreciation.
     * 
     * @return String
     * @return the value of field 'comments'.
     */
    public java.lang.String getComments(
    ) {
        return this._comments;
    } //-- java.lang.String getComments() 

    /**
     * Returns the value of field 'description'. The field
     * 'description' has the following description: description of
     * the pathway
     * 
     * @return String
     * @return the value of field 'description'.
     */
    public java.lang.String getDescription(
    ) {
        return this._description;
    } //-- java.lang.String getDescription() 

    /**
     * Returns the value of field 'excludedReactions'.
     * 
     * @return ExcludedReactions
     * @return the value of field 'excludedReactions'.
     */
    public ExcludedReactions getExcludedReactions(
    ) {
        return this._excludedReactions;
    } //-- ExcludedReactions getExcludedReactions() 

    /**
     * Returns the value of field 'id'. The field 'id' has the
     * following description: model's id
     * 
     * @return String
     * @return the value of field 'id'.
     */
    public java.lang.String getId(
    ) {
        return this._id;
    } //-- java.lang.String getId() 

    /**
     * Method getModelCompartments.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     * @return ModelCompartments
     */
    public ModelCompartments getModelCompartments(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _modelCompartmentsList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (ModelCompartments) _modelCompartmentsList.get(index);
    } //-- ModelCompartments getModelCompartments(int) 

    /**
     * Method getModelCompartments.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return ModelCompartments
     */
    public ModelCompartments[] getModelCompartments(
    ) {
        ModelCompartments[] array = new ModelCompartments[0];
        // A zero-length typed array makes toArray allocate a new array of the exact size and
        // element type, so the cast holds. An empty list yields an empty array, never null. The
        // array is new, but its elements are the same objects the model holds.
        return (ModelCompartments[]) this._modelCompartmentsList.toArray(array);
    } //-- ModelCompartments[] getModelCompartments() 

    /**
     * Method getModelCompartmentsCount.
     * 
     * @return int
     */
    public int getModelCompartmentsCount(
    ) {
        // Counts null and duplicate entries too, since adds accept both.
        return this._modelCompartmentsList.size();
    } //-- int getModelCompartmentsCount() 

    /**
     * Method getModelConcentration.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     * @return ModelConcentration
     */
    public ModelConcentration getModelConcentration(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _modelConcentrationList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (ModelConcentration) _modelConcentrationList.get(index);
    } //-- ModelConcentration getModelConcentration(int) 

    /**
     * Method getModelConcentration.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return ModelConcentration
     */
    public ModelConcentration[] getModelConcentration(
    ) {
        ModelConcentration[] array = new ModelConcentration[0];
        // New array of exact size. Empty gives length 0, and the elements are shared with the
        // model.
        return (ModelConcentration[]) this._modelConcentrationList.toArray(array);
    } //-- ModelConcentration[] getModelConcentration() 

    /**
     * Method getModelConcentrationCount.
     * 
     * @return int
     */
    public int getModelConcentrationCount(
    ) {
        return this._modelConcentrationList.size();
    } //-- int getModelConcentrationCount() 

    /**
     * Method getModelReaction.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     * @return ModelReaction
     */
    public ModelReaction getModelReaction(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _modelReactionList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (ModelReaction) _modelReactionList.get(index);
    } //-- ModelReaction getModelReaction(int) 

    /**
     * Method getModelReaction.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return ModelReaction
     */
    public ModelReaction[] getModelReaction(
    ) {
        ModelReaction[] array = new ModelReaction[0];
        // New array of exact size. Empty gives length 0, and the elements are shared with the
        // model.
        return (ModelReaction[]) this._modelReactionList.toArray(array);
    } //-- ModelReaction[] getModelReaction() 

    /**
     * Method getModelReactionCount.
     * 
     * @return int
     */
    public int getModelReactionCount(
    ) {
        return this._modelReactionList.size();
    } //-- int getModelReactionCount() 

    /**
     * Returns the value of field 'name'. The field 'name' has the
     * following description: model's name
     * 
     * @return String
     * @return the value of field 'name'.
     */
    public java.lang.String getName(
    ) {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'previousVersion'.
     * 
     * @return PreviousVersion
     * @return the value of field 'previousVersion'.
     */
    public PreviousVersion getPreviousVersion(
    ) {
        return this._previousVersion;
    } //-- PreviousVersion getPreviousVersion() 

    /**
     * Returns the value of field 'spid'. The field 'spid' has the
     * following description: biocat id
     * 
     * @return String
     * @return the value of field 'spid'.
     */
    public java.lang.String getSpid(
    ) {
        return this._spid;
    } //-- java.lang.String getSpid() 

    /**
     * Returns the value of field 'targetUnit'. The field
     * 'targetUnit' has the following description: Target of the
     * model
     * 
     * @return TargetUnit
     * @return the value of field 'targetUnit'.
     */
    public TargetUnit getTargetUnit(
    ) {
        return this._targetUnit;
    } //-- TargetUnit getTargetUnit() 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        // Only ValidationException becomes false. Any runtime exception raised during validation
        // still reaches the caller.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Hands this object to Castor's static marshaller. MarshalException and
        // ValidationException come from there and pass through unchanged.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Same as the Writer form, but emits SAX events to the handler instead of characters, so
        // the output can feed another SAX consumer.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeModelCompartments.
     * 
     * @param vModelCompartments
     * @return boolean
     */
    public boolean removeModelCompartments(
            final ModelCompartments vModelCompartments) {
        // Matches by equals and removes only the first match. Returns false when nothing matches;
        // any further duplicates stay in the list.
        boolean removed = _modelCompartmentsList.remove(vModelCompartments);
        return removed;
    } //-- boolean removeModelCompartments(ModelCompartments) 

    /**
     * Method removeModelConcentration.
     * 
     * @param vModelConcentration
     * @return boolean
     */
    public boolean removeModelConcentration(
            final ModelConcentration vModelConcentration) {
        // Removes only the first equal entry, returning false when none is found.
        boolean removed = _modelConcentrationList.remove(vModelConcentration);
        return removed;
    } //-- boolean removeModelConcentration(ModelConcentration) 

    /**
     * Method removeModelReaction.
     * 
     * @param vModelReaction
     * @return boolean
     */
    public boolean removeModelReaction(
            final ModelReaction vModelReaction) {
        // Removes only the first equal entry, returning false when none is found.
        boolean removed = _modelReactionList.remove(vModelReaction);
        return removed;
    } //-- boolean removeModelReaction(ModelReaction) 

    /**
     * Sets the value of field 'change_log'.
     * 
     * @param change_log the value of field 'change_log'.
     */
    public void setChange_log(
            final Change_log change_log) {
        this._change_log = change_log;
    } //-- void setChange_log(Change_log) 

    /**
     * Sets the value of field 'comments'. The field 'comments' has
     * the following description: Comment for the model.
     *  This can be used to disclose special features or cite be
     *  depreciation.
     * 
     * @param comments the value of field 'comments'.
     */
    public void setComments(
            final java.lang.String comments) {
        this._comments = comments;
    } //-- void setComments(java.lang.String) 

    /**
     * Sets the value of field 'description'. The field
     * 'description' has the following description: description of
     * the pathway
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(
            final java.lang.String description) {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    /**
     * Sets the value of field 'excludedReactions'.
     * 
     * @param excludedReactions the value of field
     * 'excludedReactions'.
     */
    public void setExcludedReactions(
            final ExcludedReactions excludedReactions) {
        this._excludedReactions = excludedReactions;
    } //-- void setExcludedReactions(ExcludedReactions) 

    /**
     * Sets the value of field 'id'. The field 'id' has the
     * following description: model's id
     * 
     * @param id the value of field 'id'.
     */
    public void setId(
            final java.lang.String id) {
        this._id = id;
    } //-- void setId(java.lang.String) 

    /**
     * 
     * 
     * @param index
     * @param vModelCompartments
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void setModelCompartments(
            final int index,
            final ModelCompartments vModelCompartments)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _modelCompartmentsList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _modelCompartmentsList.set(index, vModelCompartments);
    } //-- void setModelCompartments(int, ModelCompartments) 

    /**
     * 
     * 
     * @param modelCompartmentsArray
     */
    public void setModelCompartments(
            final ModelCompartments[] modelCompartmentsArray) {
        //-- copy array
        _modelCompartmentsList.clear();

        // The list has already been cleared before the array is read. A null array therefore
        // throws NullPointerException and leaves the model with no compartments.
        for (int i = 0; i < modelCompartmentsArray.length; i++) {
            // Elements are copied one by one, so later changes to the caller's array do not reach
            // the model. The element objects themselves are shared, and null elements are added as
            // they are.
            _modelCompartmentsList.add(modelCompartmentsArray[i]);
        }
    } //-- void setModelCompartments(ModelCompartments[]) 

    /**
     * 
     * 
     * @param index
     * @param vModelConcentration
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void setModelConcentration(
            final int index,
            final ModelConcentration vModelConcentration)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _modelConcentrationList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _modelConcentrationList.set(index, vModelConcentration);
    } //-- void setModelConcentration(int, ModelConcentration) 

    /**
     * 
     * 
     * @param modelConcentrationArray
     */
    public void setModelConcentration(
            final ModelConcentration[] modelConcentrationArray) {
        //-- copy array
        _modelConcentrationList.clear();

        // Cleared before the array is read, so a null array throws and leaves the list empty.
        for (int i = 0; i < modelConcentrationArray.length; i++) {
            _modelConcentrationList.add(modelConcentrationArray[i]);
        }
    } //-- void setModelConcentration(ModelConcentration[]) 

    /**
     * 
     * 
     * @param index
     * @param vModelReaction
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void setModelReaction(
            final int index,
            final ModelReaction vModelReaction)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _modelReactionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _modelReactionList.set(index, vModelReaction);
    } //-- void setModelReaction(int, ModelReaction) 

    /**
     * 
     * 
     * @param modelReactionArray
     */
    public void setModelReaction(
            final ModelReaction[] modelReactionArray) {
        //-- copy array
        _modelReactionList.clear();

        // Cleared before the array is read, so a null array throws and leaves the list empty.
        for (int i = 0; i < modelReactionArray.length; i++) {
            _modelReactionList.add(modelReactionArray[i]);
        }
    } //-- void setModelReaction(ModelReaction[]) 

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: model's name
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final java.lang.String name) {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'previousVersion'.
     * 
     * @param previousVersion the value of field 'previousVersion'.
     */
    public void setPreviousVersion(
            final PreviousVersion previousVersion) {
        this._previousVersion = previousVersion;
    } //-- void setPreviousVersion(PreviousVersion) 

    /**
     * Sets the value of field 'spid'. The field 'spid' has the
     * following description: biocat id
     * 
     * @param spid the value of field 'spid'.
     */
    public void setSpid(
            final java.lang.String spid) {
        this._spid = spid;
    } //-- void setSpid(java.lang.String) 

    /**
     * Sets the value of field 'targetUnit'. The field
     * 'targetUnit' has the following description: Target of the
     * model
     * 
     * @param targetUnit the value of field 'targetUnit'.
     */
    public void setTargetUnit(
            final TargetUnit targetUnit) {
        this._targetUnit = targetUnit;
    } //-- void setTargetUnit(TargetUnit) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return Object
     */
    public static java.lang.Object unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The declared return type is Object, so callers cast the result to Model themselves.
        return (org.privofen.bioimport.reaction2.Model) Unmarshaller.unmarshal(
                org.privofen.bioimport.reaction2.Model.class,
                reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is built per call. Problems are reported as ValidationException, which
        // isValid turns into false.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
