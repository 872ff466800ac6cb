/*
 * Represents a reaction with left and right chemical lists, optional forward, backward and ΔG0
 * parameters, a spontaneity flag, and name, spid, tmpSpid and identity labels. Model stores
 * instances built with the short constructor as excluded reactions. buildEquation turns the
 * chemicals' names into text like "A + B   <-->  C".
 */
package org.privofen.model;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.models.Molecule;

public class TempReaction{

    private String name;
    private Vector right;
    private Vector left;
    private boolean spontaneous;
    private Parameter deltaG0;
    private Parameter Kb;
    private Parameter Kf;
    private String spid;
    private String tmpSpid;
    private String identity;
    private String equation;
  


    /**
     * Copies the string buffers and both vectors into new objects, so later changes made by the
     * caller do not reach this reaction; null arguments throw NullPointerException from those
     * copies.
     */
    public TempReaction( StringBuffer name,  String spid,StringBuffer tmpSpid, Vector left, Vector right,
                        Parameter deltaG0, Parameter Kb, Parameter Kf,
                        boolean spontaneous, String identity) {
        this.name = new String(name);
        this.spid = new String(spid);
        this.tmpSpid = new String(tmpSpid);
        this.left = new Vector(left);
        this.right = new Vector(right);
        this.deltaG0 = deltaG0;
        this.Kb = Kb;
        this.Kf = Kf;
        this.spontaneous = spontaneous;
        this.identity = identity;
    }

/**
 * Name, tmpSpid, identity and all three parameters stay null, and spontaneous stays false.
 */
public TempReaction(String spid, Vector left, Vector right) {
      this.spid = new String(spid);
        this.left = new Vector(left);
        this.right = new Vector(right);
  }

  /**
   * Rebuilds on every call, overwriting any value given to setEquation.
   */
  public String getEquation() {
    buildEquation();
    return equation;
  }

  public void setEquation(String equation){
    this.equation=equation;
  }

/*
Builds equations such as:
A + B <--> C
<--> C
*/
public void buildEquation(){
        // Every element is cast to Model_Chemical, so both lists must hold only that type when
        // this runs. Example: left [A, B] and right [C] give "A + B + ", which is trimmed by two
        // characters, then "  <-->  " is added, then "C + " trimmed to give "A + B   <-->  C ".
        // The text uses each Model_Chemical.getName.
        StringBuffer buf = new StringBuffer("");

          Enumeration leftElements = left.elements();
          while (leftElements.hasMoreElements()) {
            Model_Chemical modelChemical = (Model_Chemical)leftElements.nextElement();
            buf.append(new StringBuffer().append(modelChemical.getName()).append(" + ").toString());
          }
          // With an empty left side nothing is trimmed, and the text starts with "  <-->  ".
          if (buf.length() >= 2) {
            int start = buf.length() - 2;
            int end = buf.length();
            buf.delete(start, end);
          }
          buf.append("  <-->  ");

          Enumeration rightElements = right.elements();
          while (rightElements.hasMoreElements()) {
            Model_Chemical modelChemical = (Model_Chemical)rightElements.nextElement();
            buf.append(new StringBuffer().append(modelChemical.getName()).append(" + ").toString());
          }
          // This trim runs even when the right side is empty, and then it cuts the last two
          // characters of the arrow text: left [A] gives "A   <-->".
          int starte = buf.length() - 2;
          int ende = buf.length();
          buf.delete(starte, ende);

        equation  =  new String(buf);

}



    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String name) {
        this.identity = name;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getTmpSpid() {
        return tmpSpid;
    }
    public void setTmpSpid(String tmpSpid) {
        this.tmpSpid = tmpSpid;

    }

    public Collection getRight() {
        return right;
    }

    /**
     * Clears and refills the existing Vector, so a collection obtained earlier from getRight sees
     * the new contents.
     */
    public void setRight(Collection right) {
      this.right.removeAllElements();
    this.right.addAll(right);
    }

    public void addToRight(Molecule molecule) {
        this.right.add(molecule);
    }

    
    /**
     * Union of both sides in a HashSet: order is lost, and a chemical on both sides appears once.
     */
    public Collection getSubstrates() {
    Set substrates=new HashSet(right);
    substrates.addAll(left);
   
	
    return substrates;

    }

    public Collection getLeft() {
        return left;
    }

    /**
     * Like setRight, this keeps the same Vector object and replaces its contents.
     */
    public void setLeft(Collection left) {
      this.left.removeAllElements();
      this.left.addAll(left);
    
    }

 public void addToLeft(Molecule molecule) {
        left.add(molecule);
    }

    public Parameter getKBackward() {
        return Kb;
    }

    public Parameter getKForward() {
        return Kf;
    }

    public void setKForward(Parameter param) {
        this.Kf = param;
    }

    public void setKBackward(Parameter param) {
        this.Kb = param;
    }



    public Parameter getDeltaG0() {
        return deltaG0;
    }

    public void setDeltaG0(Parameter deltaG0) {
        this.deltaG0 = deltaG0;
    }

    public boolean isSpontaneous() {
        return spontaneous;
    }

    public void setSpontaneous(boolean spontaneous) {
        this.spontaneous = spontaneous;
    }
}
