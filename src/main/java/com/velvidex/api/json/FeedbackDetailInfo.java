/*
 * Detail of one complaint or feedback entry: its text, the complainant's name and phone, the
 * handling status and remark, the origin and the images. All are kept as Strings, with accessors
 * that store and return them unchanged.
 */
package com.velvidex.api.json;

public class FeedbackDetailInfo {
  private String complainRemark;
  private String handleRemark;
  private String handleStatus;
  private String complainName;
  /**
   * A String here, not the int used for the same name in ComplainInfo.
   */
  private String feedBackID;
  /**
   * One String rather than a list; if it carries several images, splitting them is up to the
   * caller.
   */
  private String imgList;
  private String complainPhone;
  private String complainOrigin;

  public String getComplainOrigin() {
    return complainOrigin;
  }

  public void setComplainOrigin(String complainOrigin) {
    this.complainOrigin = complainOrigin;
  }

  public String getComplainRemark() {
    return complainRemark;
  }

  public void setComplainRemark(String complainRemark) {
    this.complainRemark = complainRemark;
  }

  public String getComplainPhone() {
    return complainPhone;
  }

  public void setComplainPhone(String complainPhone) {
    this.complainPhone = complainPhone;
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

  public String getComplainName() {
    return complainName;
  }

  public void setComplainName(String complainName) {
    this.complainName = complainName;
  }

  public String getFeedBackID() {
    return feedBackID;
  }

  public void setFeedBackID(String feedBackID) {
    this.feedBackID = feedBackID;
  }

  public String getImgList() {
    return imgList;
  }

  public void setImgList(String imgList) {
    this.imgList = imgList;
  }
}
