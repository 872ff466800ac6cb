package org.privofen.datamodel.kinetic;

import java.util.Collection;

import org.privofen.datamodel.PrivoFenEntity;

/**
 * The three collections separate the roles an entity plays in an interaction; implementations may
 * return them directly.
 */
public interface Interaction
  extends PrivoFenEntity
{
      /**
       * A collection that can be traversed to get the products.
       * @return the collection of products
       */
    public Collection getProducts();

      /**
       * A collection that can be traversed to get the reactants.
       * @return the collection of reactants
       */
    public Collection getReactants();

      /**
       * A collection that can be traversed to get the modifiers.
       * @return the collection of modifiers
       */
    public Collection getModifiers();
};
