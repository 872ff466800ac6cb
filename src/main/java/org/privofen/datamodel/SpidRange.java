package org.privofen.datamodel;

/**
 * A stored range of numeric spids, from begin to end inclusive. The type tells which use the range
 * has (see PrivoFenConstants.SPID_RANGE_TYPE_CURRENT and SPID_RANGE_TYPE_MARKED).
 */
public class SpidRange {

	private int begin;
	private int end;
	private int type;

	public SpidRange() {
	}

	public SpidRange(int begin, int end, int type) {
		this.begin = begin;
		this.end = end;
		this.type = type;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Built from the bounds and the type, so two ranges with the same values have the same
	 * description. Example: begin 1, end 100, type 0 give "spids 1-100 (type 0)".
	 */
	public String getDescription() {
		return "spids " + begin + "-" + end + " (type " + type + ")";
	}

}
