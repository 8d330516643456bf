/*
 * Holds one customer entry with an assessment: a numeric id, assessment text, photo, name and
 * status, each stored and returned as given.
 */
package com.velvidex.api.json;

public class CommentUserInfo {

  /**
   * The only int field: it reads 0 when never set, while the Strings read null.
   */
  private int scustomerID;
  private String assess;
  private String photo;
  private String customerName;
  private String status;

  public int getScustomerID() {
    return scustomerID;
  }

  public void setScustomerID(int scustomerID) {
    this.scustomerID = scustomerID;
  }

  public String getAssess() {
    return assess;
  }

  public void setAssess(String assess) {
    this.assess = assess;
  }

  public String getPhoto() {
    return photo;
  }

  public void setPhoto(String Photo) {
    this.photo = Photo;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String CustomerName) {
    this.customerName = CustomerName;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String Status) {
    this.status = Status;
  }

}
