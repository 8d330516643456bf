/*
 * Holds one month's account summary as text: MONTH, a REAL_AMOUNT, NO_PAY and NO_INVOICE figure,
 * each also split into _CASH, _OIL and _OTHER versions, plus a fold flag. Getters and setters keep
 * the upper-case field names, e.g. getREAL_AMOUNT_OIL, and do nothing but read or write.
 */
package com.velvidex.data;

public class MonthAcountInfo {
	/**
	 * Every accessor repeats its field name verbatim, so renaming a field means renaming its
	 * getter and setter together.
	 */
	private String MONTH;
	/**
	 * Amounts are Strings, so a figure like "1200.50" must be parsed before any sum or comparison.
	 */
	private String REAL_AMOUNT;
	private String NO_PAY;
	private String NO_INVOICE;
	/**
	 * The cash, oil and other parts are set separately from the plain totals above; nothing here
	 * adds them up or checks that they match the totals.
	 */
	private String REAL_AMOUNT_CASH;
	private String NO_PAY_CASH;
	private String NO_INVOICE_CASH;
	private String REAL_AMOUNT_OIL;
	private String NO_PAY_OIL;
	private String NO_INVOICE_OIL;
	private String REAL_AMOUNT_OTHER;
	private String NO_PAY_OTHER;
	private String NO_INVOICE_OTHER;
	/**
	 * Starts true for each new instance and changes only through setFold.
	 */
	private boolean fold = true;
	
	public String getREAL_AMOUNT_CASH() {
		return this.REAL_AMOUNT_CASH;
	}
	
	public void setREAL_AMOUNT_CASH(String value) {
		this.REAL_AMOUNT_CASH = value;
	}
	
	public String getNO_PAY_CASH() {
		return this.NO_PAY_CASH;
	}
	
	public void setNO_PAY_CASH(String value) {
		this.NO_PAY_CASH = value;
	}
	
	public String getNO_INVOICE_CASH() {
		return this.NO_INVOICE_CASH;
	}
	
	public void setNO_INVOICE_CASH(String value) {
		this.NO_INVOICE_CASH = value;
	}
	
	public String getREAL_AMOUNT_OIL() {
		return this.REAL_AMOUNT_OIL;
	}
	
	public void setREAL_AMOUNT_OIL(String value) {
		this.REAL_AMOUNT_OIL = value;
	}
	
	public String getNO_PAY_OIL() {
		return this.NO_PAY_OIL;
	}
	
	public void setNO_PAY_OIL(String value) {
		this.NO_PAY_OIL = value;
	}
	
	public String getNO_INVOICE_OIL() {
		return this.NO_INVOICE_OIL;
	}
	
	public void setNO_INVOICE_OIL(String value) {
		this.NO_INVOICE_OIL = value;
	}
	
	public String getREAL_AMOUNT_OTHER() {
		return this.REAL_AMOUNT_OTHER;
	}
	
	public void setREAL_AMOUNT_OTHER(String value) {
		this.REAL_AMOUNT_OTHER = value;
	}
	
	public String getNO_PAY_OTHER() {
		return this.NO_PAY_OTHER;
	}
	
	public void setNO_PAY_OTHER(String value) {
		this.NO_PAY_OTHER = value;
	}
	
	public String getNO_INVOICE_OTHER() {
		return this.NO_INVOICE_OTHER;
	}
	
	public void setNO_INVOICE_OTHER(String value) {
		this.NO_INVOICE_OTHER = value;
	}
	
	public String getMONTH() {
		return this.MONTH;
	}
	
	public void setMONTH(String value) {
		this.MONTH = value;
	}
	

	public String getREAL_AMOUNT() {
		return this.REAL_AMOUNT;
	}
	
	public void setREAL_AMOUNT(String value) {
		this.REAL_AMOUNT = value;
	}
	

	public String getNO_PAY() {
		return this.NO_PAY;
	}
	
	public void setNO_PAY(String value) {
		this.NO_PAY = value;
	}
	

	public String getNO_INVOICE() {
		return this.NO_INVOICE;
	}
	
	public void setNO_INVOICE(String value) {
		this.NO_INVOICE = value;
	}


	public boolean isFold() {
		return fold;
	}

	public void setFold(boolean fold) {
		this.fold = fold;
	}
}
