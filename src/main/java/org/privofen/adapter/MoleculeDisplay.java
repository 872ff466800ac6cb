package org.privofen.adapter;

/**
 * Name and spid of one molecule for display, with flags marking it as substrate or product.
 */
public interface MoleculeDisplay {
    public void   setMoleculeName( String n );
    public void   setMoleculeSPID( String spid );

    public String getMoleculeName();
    public String getMoleculeSPID();


   /**
    * Setter for property substrate.
    * @param substrate New value of property substrate.
    */
   public void setSubstrate(boolean substrate);

   /**
    * Getter for property substrate.
    * @return Value of property substrate.
    */
   public boolean isSubstrate();

   /**
    * Setter for property product.
    * @param product New value of property product.
    */
   public void setProduct(boolean product);

   /**
    * Getter for property product.
    * @return Value of property product.
    */
   public boolean isProduct();
}
