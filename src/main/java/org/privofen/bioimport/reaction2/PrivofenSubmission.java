package org.privofen.bioimport.reaction2;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class PrivofenSubmission.
 */
public class PrivofenSubmission implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _smallMolecules
     */
    private org.privofen.bioimport.reaction2.SmallMolecules _smallMolecules;

    /**
     * Field _proteins
     */
    private org.privofen.bioimport.reaction2.Proteins _proteins;

    /**
     * Field _components
     */
    private org.privofen.bioimport.reaction2.Components _components;

    /**
     * Field _namedChemicals
     */
    private org.privofen.bioimport.reaction2.NamedChemicals _namedChemicals;

    /**
     * Field _concentration_measurements
     */
    private org.privofen.bioimport.reaction2.Concentration_measurements _concentration_measurements;

    /**
     * Field _namedChemicalInteractions
     */
    private org.privofen.bioimport.reaction2.NamedChemicalInteractions _namedChemicalInteractions;

    /**
     * Field _reactionList
     */
    private java.util.ArrayList _reactionList;

    /**
     * Field _enzymaticReactionList
     */
    private java.util.ArrayList _enzymaticReactionList;

    /**
     * Field _modelList
     */
    private java.util.ArrayList _modelList;

    /**
     * Field _pathwayList
     */
    private java.util.ArrayList _pathwayList;

    /**
     * Field _pending_reviews
     */
    private org.privofen.bioimport.reaction2.Pending_reviews _pending_reviews;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrivofenSubmission() {
        // The four repeating lists start empty and are never null. The single-valued parts (small
        // molecules, proteins, components, named chemicals, concentration measurements,
        // interactions, pending reviews) stay null until set.
        super();
        _reactionList = new ArrayList();
        _enzymaticReactionList = new ArrayList();
        _modelList = new ArrayList();
        _pathwayList = new ArrayList();
    } //-- org.privofen.bioimport.reaction2.PrivofenSubmission()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addEnzymaticReaction
     * 
     * 
     * 
     * @param vEnzymaticReaction
     */
    public void addEnzymaticReaction(org.privofen.bioimport.reaction2.EnzymaticReaction vEnzymaticReaction)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends in call order; null and duplicates are stored as given.
        _enzymaticReactionList.add(vEnzymaticReaction);
    } //-- void addEnzymaticReaction(org.privofen.bioimport.reaction2.EnzymaticReaction) 

    /**
     * Method addEnzymaticReaction
     * 
     * 
     * 
     * @param index
     * @param vEnzymaticReaction
     */
    public void addEnzymaticReaction(int index, org.privofen.bioimport.reaction2.EnzymaticReaction vEnzymaticReaction)
        throws java.lang.IndexOutOfBoundsException
    {
        // index must be in 0 to size inclusive, and later entries shift up by one. Outside that
        // range the list throws IndexOutOfBoundsException.
        _enzymaticReactionList.add(index, vEnzymaticReaction);
    } //-- void addEnzymaticReaction(int, org.privofen.bioimport.reaction2.EnzymaticReaction) 

    /**
     * Method addModel
     * 
     * 
     * 
     * @param vModel
     */
    public void addModel(org.privofen.bioimport.reaction2.Model vModel)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end; null and duplicates are kept.
        _modelList.add(vModel);
    } //-- void addModel(org.privofen.bioimport.reaction2.Model) 

    /**
     * Method addModel
     * 
     * 
     * 
     * @param index
     * @param vModel
     */
    public void addModel(int index, org.privofen.bioimport.reaction2.Model vModel)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index (0 to size inclusive) and shifts later models up; any other index
        // throws IndexOutOfBoundsException from the list.
        _modelList.add(index, vModel);
    } //-- void addModel(int, org.privofen.bioimport.reaction2.Model) 

    /**
     * Method addPathway
     * 
     * 
     * 
     * @param vPathway
     */
    public void addPathway(org.privofen.bioimport.reaction2.Pathway vPathway)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end; null and duplicates are kept.
        _pathwayList.add(vPathway);
    } //-- void addPathway(org.privofen.bioimport.reaction2.Pathway) 

    /**
     * Method addPathway
     * 
     * 
     * 
     * @param index
     * @param vPathway
     */
    public void addPathway(int index, org.privofen.bioimport.reaction2.Pathway vPathway)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index (0 to size inclusive) and shifts later pathways up; other indexes make
        // the list throw.
        _pathwayList.add(index, vPathway);
    } //-- void addPathway(int, org.privofen.bioimport.reaction2.Pathway) 

    /**
     * Method addReaction
     * 
     * 
     * 
     * @param vReaction
     */
    public void addReaction(org.privofen.bioimport.reaction2.Reaction vReaction)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end; null and duplicates are kept.
        _reactionList.add(vReaction);
    } //-- void addReaction(org.privofen.bioimport.reaction2.Reaction) 

    /**
     * Method addReaction
     * 
     * 
     * 
     * @param index
     * @param vReaction
     */
    public void addReaction(int index, org.privofen.bioimport.reaction2.Reaction vReaction)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index (0 to size inclusive) and shifts later reactions up; other indexes make
        // the list throw.
        _reactionList.add(index, vReaction);
    } //-- void addReaction(int, org.privofen.bioimport.reaction2.Reaction) 

    /**
     * Method clearEnzymaticReaction
     */
    public void clearEnzymaticReaction(
    ) {
        // Empties only this list. The other lists and the single-valued parts are untouched.
        _enzymaticReactionList.clear();
    } //-- void clearEnzymaticReaction() 

    /**
     * Method clearModel
     */
    public void clearModel(
    ) {
        _modelList.clear();
    } //-- void clearModel() 

    /**
     * Method clearPathway
     */
    public void clearPathway(
    ) {
        _pathwayList.clear();
    } //-- void clearPathway() 

    /**
     * Method clearReaction
     */
    public void clearReaction(
    ) {
        _reactionList.clear();
    } //-- void clearReaction() 

    /**
     * Method enumerateEnzymaticReaction
     */
    public java.util.Enumeration enumerateEnzymaticReaction(
    ) {
        // Wraps the live iterator. Adding or removing entries during enumeration makes its next
        // step fail with ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_enzymaticReactionList.iterator());
    } //-- java.util.Enumeration enumerateEnzymaticReaction() 

    /**
     * Method enumerateModel
     */
    public java.util.Enumeration enumerateModel(
    ) {
        return new org.exolab.castor.util.IteratorEnumeration(_modelList.iterator());
    } //-- java.util.Enumeration enumerateModel() 

    /**
     * Method enumeratePathway
     */
    public java.util.Enumeration enumeratePathway(
    ) {
        return new org.exolab.castor.util.IteratorEnumeration(_pathwayList.iterator());
    } //-- java.util.Enumeration enumeratePathway() 

    /**
     * Method enumerateReaction
     */
    public java.util.Enumeration enumerateReaction(
    ) {
        return new org.exolab.castor.util.IteratorEnumeration(_reactionList.iterator());
    } //-- java.util.Enumeration enumerateReaction() 

    /**
     * Returns the value of field 'components'.
     * 
     * @return the value of field 'components'.
     */
    public org.privofen.bioimport.reaction2.Components getComponents(
    ) {
        // null until setComponents is called with a value.
        return this._components;
    } //-- org.privofen.bioimport.reaction2.Components getComponents() 

    /**
     * Returns the value of field
     * 'concentration_measurements'.
     * 
     * @return the value of field 'concentration_measurements'.
     */
    public org.privofen.bioimport.reaction2.Concentration_measurements getConcentration_measurements(
    ) {
        // null until setConcentration_measurements is called with a value.
        return this._concentration_measurements;
    } //-- org.privofen.bioimport.reaction2.Concentration_measurements getConcentration_measurements() 

    /**
     * Method getEnzymaticReaction
     * 
     * 
     * 
     * @param index
     */
    public org.privofen.bioimport.reaction2.EnzymaticReaction getEnzymaticReaction(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _enzymaticReactionList.size()) {
            // Any index outside 0 to size-1 ends in IndexOutOfBoundsException, thrown here or by
            // the list.
            throw new IndexOutOfBoundsException();
        }
        
        return (org.privofen.bioimport.reaction2.EnzymaticReaction) _enzymaticReactionList.get(index);
    } //-- org.privofen.bioimport.reaction2.EnzymaticReaction getEnzymaticReaction(int) 

    /**
     * Method getEnzymaticReaction
     */
    public org.privofen.bioimport.reaction2.EnzymaticReaction[] getEnzymaticReaction(
    ) {
        // Returns a new array of exact size on each call. Edits to it do not reach the list, and
        // an empty list yields an empty array, not null.
        org.privofen.bioimport.reaction2.EnzymaticReaction[] mArray = new org.privofen.bioimport.reaction2.EnzymaticReaction[0];
        return (org.privofen.bioimport.reaction2.EnzymaticReaction[]) _enzymaticReactionList.toArray(mArray);
    } //-- org.privofen.bioimport.reaction2.EnzymaticReaction[] getEnzymaticReaction() 

    /**
     * Method getEnzymaticReactionCount
     */
    public int getEnzymaticReactionCount(
    ) {
        return _enzymaticReactionList.size();
    } //-- int getEnzymaticReactionCount() 

    /**
     * Method getModel
     * 
     * 
     * 
     * @param index
     */
    public org.privofen.bioimport.reaction2.Model getModel(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _modelList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, from this check or
            // from the list.
            throw new IndexOutOfBoundsException();
        }
        
        return (org.privofen.bioimport.reaction2.Model) _modelList.get(index);
    } //-- org.privofen.bioimport.reaction2.Model getModel(int) 

    /**
     * Method getModel
     */
    public org.privofen.bioimport.reaction2.Model[] getModel(
    ) {
        // A fresh copy on each call; empty list gives an empty array.
        org.privofen.bioimport.reaction2.Model[] mArray = new org.privofen.bioimport.reaction2.Model[0];
        return (org.privofen.bioimport.reaction2.Model[]) _modelList.toArray(mArray);
    } //-- org.privofen.bioimport.reaction2.Model[] getModel() 

    /**
     * Method getModelCount
     */
    public int getModelCount(
    ) {
        return _modelList.size();
    } //-- int getModelCount() 

    /**
     * Returns the value of field 'namedChemicalInteractions'.
     * 
     * @return the value of field 'namedChemicalInteractions'.
     */
    public org.privofen.bioimport.reaction2.NamedChemicalInteractions getNamedChemicalInteractions(
    ) {
        // null until setNamedChemicalInteractions supplies a value.
        return this._namedChemicalInteractions;
    } //-- org.privofen.bioimport.reaction2.NamedChemicalInteractions getNamedChemicalInteractions() 

    /**
     * Returns the value of field 'namedChemicals'.
     * 
     * @return the value of field 'namedChemicals'.
     */
    public org.privofen.bioimport.reaction2.NamedChemicals getNamedChemicals(
    ) {
        // null until setNamedChemicals supplies a value.
        return this._namedChemicals;
    } //-- org.privofen.bioimport.reaction2.NamedChemicals getNamedChemicals() 

    /**
     * Method getPathway
     * 
     * 
     * 
     * @param index
     */
    public org.privofen.bioimport.reaction2.Pathway getPathway(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _pathwayList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, from this check or
            // from the list.
            throw new IndexOutOfBoundsException();
        }
        
        return (org.privofen.bioimport.reaction2.Pathway) _pathwayList.get(index);
    } //-- org.privofen.bioimport.reaction2.Pathway getPathway(int) 

    /**
     * Method getPathway
     */
    public org.privofen.bioimport.reaction2.Pathway[] getPathway(
    ) {
        // A fresh copy on each call; empty list gives an empty array.
        org.privofen.bioimport.reaction2.Pathway[] mArray = new org.privofen.bioimport.reaction2.Pathway[0];
        return (org.privofen.bioimport.reaction2.Pathway[]) _pathwayList.toArray(mArray);
    } //-- org.privofen.bioimport.reaction2.Pathway[] getPathway() 

    /**
     * Method getPathwayCount
     */
    public int getPathwayCount(
    ) {
        return _pathwayList.size();
    } //-- int getPathwayCount() 

    /**
     * Returns the value of field 'pending_reviews'.
     * 
     * @return the value of field 'pending_reviews'.
     */
    public org.privofen.bioimport.reaction2.Pending_reviews getPending_reviews(
    ) {
        // null until setPending_reviews supplies a value.
        return this._pending_reviews;
    } //-- org.privofen.bioimport.reaction2.Pending_reviews getPending_reviews() 

    /**
     * Returns the value of field 'proteins'.
     * 
     * @return the value of field 'proteins'.
     */
    public org.privofen.bioimport.reaction2.Proteins getProteins(
    ) {
        // null until setProteins supplies a value.
        return this._proteins;
    } //-- org.privofen.bioimport.reaction2.Proteins getProteins() 

    /**
     * Method getReaction
     * 
     * 
     * 
     * @param index
     */
    public org.privofen.bioimport.reaction2.Reaction getReaction(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _reactionList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, from this check or
            // from the list.
            throw new IndexOutOfBoundsException();
        }
        
        return (org.privofen.bioimport.reaction2.Reaction) _reactionList.get(index);
    } //-- org.privofen.bioimport.reaction2.Reaction getReaction(int) 

    /**
     * Method getReaction
     */
    public org.privofen.bioimport.reaction2.Reaction[] getReaction(
    ) {
        // A fresh copy on each call; empty list gives an empty array.
        org.privofen.bioimport.reaction2.Reaction[] mArray = new org.privofen.bioimport.reaction2.Reaction[0];
        return (org.privofen.bioimport.reaction2.Reaction[]) _reactionList.toArray(mArray);
    } //-- org.privofen.bioimport.reaction2.Reaction[] getReaction() 

    /**
     * Method getReactionCount
     */
    public int getReactionCount(
    ) {
        return _reactionList.size();
    } //-- int getReactionCount() 

    /**
     * Returns the value of field 'smallMolecules'.
     * 
     * @return the value of field 'smallMolecules'.
     */
    public org.privofen.bioimport.reaction2.SmallMolecules getSmallMolecules(
    ) {
        // null until setSmallMolecules supplies a value.
        return this._smallMolecules;
    } //-- org.privofen.bioimport.reaction2.SmallMolecules getSmallMolecules() 

    /**
     * Method isValid
     */
    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            // Only ValidationException maps to false; any other exception propagates to the
            // caller.
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes the whole submission, including every part that is set. ValidationException is
        // declared, so invalid content can stop marshalling.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeEnzymaticReaction
     * 
     * 
     * 
     * @param vEnzymaticReaction
     */
    public boolean removeEnzymaticReaction(org.privofen.bioimport.reaction2.EnzymaticReaction vEnzymaticReaction)
    {
        // Removes only the first entry equal by equals; returns false and changes nothing when
        // there is no match.
        boolean removed = _enzymaticReactionList.remove(vEnzymaticReaction);
        return removed;
    } //-- boolean removeEnzymaticReaction(org.privofen.bioimport.reaction2.EnzymaticReaction) 

    /**
     * Method removeModel
     * 
     * 
     * 
     * @param vModel
     */
    public boolean removeModel(org.privofen.bioimport.reaction2.Model vModel)
    {
        // Removes the first equal model only; false when none matches.
        boolean removed = _modelList.remove(vModel);
        return removed;
    } //-- boolean removeModel(org.privofen.bioimport.reaction2.Model) 

    /**
     * Method removePathway
     * 
     * 
     * 
     * @param vPathway
     */
    public boolean removePathway(org.privofen.bioimport.reaction2.Pathway vPathway)
    {
        // Removes the first equal pathway only; false when none matches.
        boolean removed = _pathwayList.remove(vPathway);
        return removed;
    } //-- boolean removePathway(org.privofen.bioimport.reaction2.Pathway) 

    /**
     * Method removeReaction
     * 
     * 
     * 
     * @param vReaction
     */
    public boolean removeReaction(org.privofen.bioimport.reaction2.Reaction vReaction)
    {
        // Removes the first equal reaction only; false when none matches.
        boolean removed = _reactionList.remove(vReaction);
        return removed;
    } //-- boolean removeReaction(org.privofen.bioimport.reaction2.Reaction) 

    /**
     * Sets the value of field 'components'.
     * 
     * @param components the value of field 'components'.
     */
    public void setComponents(org.privofen.bioimport.reaction2.Components components)
    {
        // Stores the reference as given; passing null unsets the part.
        this._components = components;
    } //-- void setComponents(org.privofen.bioimport.reaction2.Components) 

    /**
     * Sets the value of field 'concentration_measurements'.
     * 
     * @param concentration_measurements the value of field
     * 'concentration_measurements'.
     */
    public void setConcentration_measurements(org.privofen.bioimport.reaction2.Concentration_measurements concentration_measurements)
    {
        this._concentration_measurements = concentration_measurements;
    } //-- void setConcentration_measurements(org.privofen.bioimport.reaction2.Concentration_measurements) 

    /**
     * Method setEnzymaticReaction
     * 
     * 
     * 
     * @param index
     * @param vEnzymaticReaction
     */
    public void setEnzymaticReaction(int index, org.privofen.bioimport.reaction2.EnzymaticReaction vEnzymaticReaction)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _enzymaticReactionList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, thrown here or by the
            // list's set.
            throw new IndexOutOfBoundsException();
        }
        _enzymaticReactionList.set(index, vEnzymaticReaction);
    } //-- void setEnzymaticReaction(int, org.privofen.bioimport.reaction2.EnzymaticReaction) 

    /**
     * Method setEnzymaticReaction
     * 
     * 
     * 
     * @param enzymaticReactionArray
     */
    public void setEnzymaticReaction(org.privofen.bioimport.reaction2.EnzymaticReaction[] enzymaticReactionArray)
    {
        //-- copy array
        _enzymaticReactionList.clear();
        
        // The list is cleared first, so a null array throws NullPointerException and leaves the
        // list empty. Elements are copied by reference, and the array is not kept.
        for (int i = 0; i < enzymaticReactionArray.length; i++) {
                _enzymaticReactionList.add(enzymaticReactionArray[i]);
        }
    } //-- void setEnzymaticReaction(org.privofen.bioimport.reaction2.EnzymaticReaction[]) 

    /**
     * Method setModel
     * 
     * 
     * 
     * @param index
     * @param vModel
     */
    public void setModel(int index, org.privofen.bioimport.reaction2.Model vModel)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _modelList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, here or from set.
            throw new IndexOutOfBoundsException();
        }
        _modelList.set(index, vModel);
    } //-- void setModel(int, org.privofen.bioimport.reaction2.Model) 

    /**
     * Method setModel
     * 
     * 
     * 
     * @param modelArray
     */
    public void setModel(org.privofen.bioimport.reaction2.Model[] modelArray)
    {
        //-- copy array
        _modelList.clear();
        
        // Cleared before copying: a null array leaves the model list empty and throws
        // NullPointerException.
        for (int i = 0; i < modelArray.length; i++) {
                _modelList.add(modelArray[i]);
        }
    } //-- void setModel(org.privofen.bioimport.reaction2.Model[]) 

    /**
     * Sets the value of field 'namedChemicalInteractions'.
     * 
     * @param namedChemicalInteractions the value of field
     * 'namedChemicalInteractions'.
     */
    public void setNamedChemicalInteractions(org.privofen.bioimport.reaction2.NamedChemicalInteractions namedChemicalInteractions)
    {
        this._namedChemicalInteractions = namedChemicalInteractions;
    } //-- void setNamedChemicalInteractions(org.privofen.bioimport.reaction2.NamedChemicalInteractions) 

    /**
     * Sets the value of field 'namedChemicals'.
     * 
     * @param namedChemicals the value of field 'namedChemicals'.
     */
    public void setNamedChemicals(org.privofen.bioimport.reaction2.NamedChemicals namedChemicals)
    {
        this._namedChemicals = namedChemicals;
    } //-- void setNamedChemicals(org.privofen.bioimport.reaction2.NamedChemicals) 

    /**
     * Method setPathway
     * 
     * 
     * 
     * @param index
     * @param vPathway
     */
    public void setPathway(int index, org.privofen.bioimport.reaction2.Pathway vPathway)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _pathwayList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, here or from set.
            throw new IndexOutOfBoundsException();
        }
        _pathwayList.set(index, vPathway);
    } //-- void setPathway(int, org.privofen.bioimport.reaction2.Pathway) 

    /**
     * Method setPathway
     * 
     * 
     * 
     * @param pathwayArray
     */
    public void setPathway(org.privofen.bioimport.reaction2.Pathway[] pathwayArray)
    {
        //-- copy array
        _pathwayList.clear();
        
        // Cleared before copying: a null array leaves the pathway list empty and throws
        // NullPointerException.
        for (int i = 0; i < pathwayArray.length; i++) {
                _pathwayList.add(pathwayArray[i]);
        }
    } //-- void setPathway(org.privofen.bioimport.reaction2.Pathway[]) 

    /**
     * Sets the value of field 'pending_reviews'.
     * 
     * @param pending_reviews the value of field 'pending_reviews'.
     */
    public void setPending_reviews(org.privofen.bioimport.reaction2.Pending_reviews pending_reviews)
    {
        this._pending_reviews = pending_reviews;
    } //-- void setPending_reviews(org.privofen.bioimport.reaction2.Pending_reviews) 

    /**
     * Sets the value of field 'proteins'.
     * 
     * @param proteins the value of field 'proteins'.
     */
    public void setProteins(org.privofen.bioimport.reaction2.Proteins proteins)
    {
        this._proteins = proteins;
    } //-- void setProteins(org.privofen.bioimport.reaction2.Proteins) 

    /**
     * Method setReaction
     * 
     * 
     * 
     * @param index
     * @param vReaction
     */
    public void setReaction(int index, org.privofen.bioimport.reaction2.Reaction vReaction)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _reactionList.size()) {
            // Indexes outside 0 to size-1 end in IndexOutOfBoundsException, here or from set.
            throw new IndexOutOfBoundsException();
        }
        _reactionList.set(index, vReaction);
    } //-- void setReaction(int, org.privofen.bioimport.reaction2.Reaction) 

    /**
     * Method setReaction
     * 
     * 
     * 
     * @param reactionArray
     */
    public void setReaction(org.privofen.bioimport.reaction2.Reaction[] reactionArray)
    {
        //-- copy array
        _reactionList.clear();
        
        // Cleared before copying: a null array leaves the reaction list empty and throws
        // NullPointerException.
        for (int i = 0; i < reactionArray.length; i++) {
                _reactionList.add(reactionArray[i]);
        }
    } //-- void setReaction(org.privofen.bioimport.reaction2.Reaction[]) 

    /**
     * Sets the value of field 'smallMolecules'.
     * 
     * @param smallMolecules the value of field 'smallMolecules'.
     */
    public void setSmallMolecules(org.privofen.bioimport.reaction2.SmallMolecules smallMolecules)
    {
        this._smallMolecules = smallMolecules;
    } //-- void setSmallMolecules(org.privofen.bioimport.reaction2.SmallMolecules) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The declared return type is Object, so callers must cast to PrivofenSubmission.
        return (org.privofen.bioimport.reaction2.PrivofenSubmission) Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.PrivofenSubmission.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate(
    )
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A new Validator checks this object against its Castor class descriptor on every call;
        // nothing carries over between calls.
        validator.validate(this);
    } //-- void validate() 

}
