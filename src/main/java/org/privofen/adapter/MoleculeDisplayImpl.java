package org.privofen.adapter;

/**
 * Plain holder with no checks. getEnzyme fills only the name and spid, so both flags keep their
 * default of false.
 */
public class MoleculeDisplayImpl implements MoleculeDisplay {
    
    String name;
    String spid;

    private boolean substrate;

    private boolean product;

    public void setMoleculeName( String n ) {
	name = n;
    }
    
    public void setMoleculeSPID( String s ) {
	spid = s;
    }

    public String getMoleculeName( ) {
	return name;
    }
    
    public String getMoleculeSPID( ) {
	return spid;
    }


   /**
    * Getter for property substrate.
    * @return Value of property substrate.
    */
   public boolean isSubstrate() {
      return this.substrate;
   }

   /**
    * Setter for property substrate.
    * @param substrate New value of property substrate.
    */
   public void setSubstrate(boolean substrate) {
      this.substrate = substrate;
   }

   /**
    * Getter for property product.
    * @return Value of property product.
    */
   public boolean isProduct() {
      return this.product;
   }

   /**
    * Setter for property product.
    * @param product New value of property product.
    */
   public void setProduct(boolean product) {
      this.product = product;
   }
}
