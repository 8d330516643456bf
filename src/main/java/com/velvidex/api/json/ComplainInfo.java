/*
 * Data holder for one complaint: the complainant's details and date, the complaint text, the
 * department and person answerable, the handling status and remark, and an active flag. The
 * accessors store and return values unchanged.
 */
package com.velvidex.api.json;

public class ComplainInfo {

  private String phoneNumber;
  private String customerName;
  private String complainDate;
  private String complainName;
  private String complainPerson;
  private String complainPhone;
  private String complainRemark;
  /**
   * An int here, while FeedbackDetailInfo keeps feedBackID as a String, so matching a list entry
   * to its detail needs a conversion one way or the other.
   */
  private int feedBackID;
  private String dutyDepartment;
  /**
   * Typed Object, so any value fits and a caller must check its type before use; it stays null
   * when absent.
   */
  private Object dutyPerson;
  private String handleRemark;
  private String handleStatus;
  private boolean isActive;


  public String getComplainRemark() {
    return complainRemark;
  }

  public void setComplainRemark (String complainRemark) {
    this.complainRemark = complainRemark;
  }

  public Object getDutyPerson() {
    return dutyPerson;
  }

  public void setDutyPerson(Object dutyPerson) {
    this.dutyPerson = dutyPerson;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getDutyDepartment() {
    return dutyDepartment;
  }

  public void setDutyDepartment(String dutyDepartment) {
    this.dutyDepartment = dutyDepartment;
  }

  public String getHandleRemark() {
    return handleRemark;
  }

  public void setHandleRemark(String handleRemark) {
    this.handleRemark = handleRemark;
  }

  public String getHandleStatus() {
    return handleStatus;
  }

  public void setHandleStatus(String handleStatus) {
    this.handleStatus = handleStatus;
  }

  /**
   * Named isIsActive, so bean-style introspection sees a property called isActive, not active;
   * renaming this accessor changes that property name.
   */
  public boolean isIsActive() {
    return isActive;
  }

  public void setIsActive(boolean isActive) {
    this.isActive = isActive;
  }

  public int getFeedBackID() {
    return feedBackID;
  }

  public void setFeedBackID(int feedBackID) {
    this.feedBackID = feedBackID;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getComplainPerson() {
    return complainPerson;
  }

  public void setComplainPerson(String complainPerson) {
    this.complainPerson = complainPerson;
  }

  public String getComplainDate() {
    return complainDate;
  }

  public void setComplainDate(String complainDate) {
    this.complainDate = complainDate;
  }

  public String getComplainPhone() {
    return complainPhone;
  }

  public void setComplainPhone(String complainPhone) {
    this.complainPhone = complainPhone;
  }

  public String getComplainName() {
    return complainName;
  }

  public void setComplainName(String complainName) {
    this.complainName = complainName;
  }

}
