package org.privofen.datamodel.kinetic;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.PrivoFenFactory;

public class InteractionImpl
  extends PrivoFenEntityImpl
  implements Interaction
{
    private Collection products;
    private Collection reactants;
    private Collection modifiers;
    
    /**
     * Only this constructor sets products, reactants and modifiers. The others leave them null.
     */
    public InteractionImpl(Collection products, Collection reactants, Collection modifiers) {
        this.products = products;
        this.reactants = reactants;
        this.modifiers = modifiers;
    }

      /**
     * Creates a new Interaction using a specified factory.
     * @param factory an object capable of creating and persisting this object
     * @param spid the id of the new Interaction
     */
    public InteractionImpl(PrivoFenFactory factory, String spid)
    {
        // The three collections stay null here until set otherwise.
        super(factory, spid);
    };
          
      /**
     * No-argument constructor.
     */
    public InteractionImpl()
    {
    };
    
    /**
     * Creates a new Interaction using a specified factory.
     * @param factory an object capable of creating and persisting this object
     */
    public InteractionImpl(PrivoFenFactory factory)
    {
        super(factory);
    };
    
        /**
       * A collection that can be traversed to get the products.
       * @return the collection of products
       */
    public Collection getProducts(){
        return this.products;
    }    
    
      /**
     * A collection that can be traversed to get the reactants.
     * @return the collection of reactants
     */
    public Collection getReactants(){
        return this.reactants;
    }
    
      /**
     * A collection that can be traversed to get the modifiers.
     * @return the collection of modifiers
     */
    public Collection getModifiers(){
        return this.modifiers;
    }
   public Set getForwardReferences() {
    // Collections that are null are skipped. The HashSet keeps one entry for an entity that
    // appears in several roles.
    HashSet result = new HashSet();
    if (products != null) result.addAll(products);
    if (reactants != null) result.addAll(reactants);
    if (modifiers != null) result.addAll(modifiers);
    return result;
   }
  
};
