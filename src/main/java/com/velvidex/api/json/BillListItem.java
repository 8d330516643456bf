/*
 * Plain holder for one row of a bill list: each field is private, with a getter and setter that
 * store and return it unchanged and make no checks. The field names begin with a capital letter,
 * so any mapper that binds by field name expects incoming keys spelled exactly that way, NumberID
 * included.
 */
package com.velvidex.api.json;

public class BillListItem {
  /**
   * The only int field: it reads 0 when never set, while each String field reads null.
   */
  private int NumberID;
  private String DeliveryDate;
  private String Number;
  private String Product;
  private String TruckName;
  private String OriginProvince;
  private String OriginCity;
  private String DestProvince;
  private String DestCity;
  private String DriverName;
  private String SettleStatus;
  /**
   * Paid and the total price are text, so any sum or comparison needs parsing first, and a null or
   * non-numeric value must be handled before that parse.
   */
  private String Paid;
  private String PellTotalPrice;
  private String OriginDistrict;
  private String DestDistrict;

  /**
   * ProductName is a field of its own beside Product; setting either one leaves the other
   * unchanged.
   */
  public String getProductName() {
    return ProductName;
  }

  public void setProductName(String ProductName) {
    this.ProductName = ProductName;
  }
  /**
   * Declared after its accessors, which Java permits; it behaves like the other instance fields.
   */
  private String ProductName;

  public String getPellTotalPrice() {
    return PellTotalPrice;
  }

  public void setPellTotalPrice(String PellTotalPrice) {
    this.PellTotalPrice = PellTotalPrice;
  }

  public String getOriginProvince() {
    return OriginProvince;
  }

  public void setOriginProvince(String OriginProvince) {
    this.OriginProvince = OriginProvince;
  }

  public String getTruckName() {
    return TruckName;
  }

  public void setTruckName(String TruckName) {
    this.TruckName = TruckName;
  }

  public String getDestCity() {
    return DestCity;
  }

  public void setDestCity(String DestCity) {
    this.DestCity = DestCity;
  }

  public String getDriverName() {
    return DriverName;
  }

  public void setDriverName(String DriverName) {
    this.DriverName = DriverName;
  }

  public String getProduct() {
    return Product;
  }

  public void setProduct(String Product) {
    this.Product = Product;
  }

  public String getOriginCity() {
    return OriginCity;
  }

  public void setOriginCity(String OriginCity) {
    this.OriginCity = OriginCity;
  }

  public String getDeliveryDate() {
    return DeliveryDate;
  }

  public void setDeliveryDate(String DeliveryDate) {
    this.DeliveryDate = DeliveryDate;
  }

  public String getDestDistrict() {
    return DestDistrict;
  }

  public void setDestDistrict(String DestDistrict) {
    this.DestDistrict = DestDistrict;
  }

  public String getOriginDistrict() {
    return OriginDistrict;
  }

  public void setOriginDistrict(String OriginDistrict) {
    this.OriginDistrict = OriginDistrict;
  }

  public String getNumber() {
    return Number;
  }

  public void setNumber(String Number) {
    this.Number = Number;
  }

  public String getDestProvince() {
    return DestProvince;
  }

  public void setDestProvince(String DestProvince) {
    this.DestProvince = DestProvince;
  }

  public String getSettleStatus() {
    return SettleStatus;
  }

  public void setSettleStatus(String SettleStatus) {
    this.SettleStatus = SettleStatus;
  }

  public int getNumberID() {
    return NumberID;
  }

  public void setNumberID(int NumberID) {
    this.NumberID = NumberID;
  }

  public String getPaid() {
    return Paid;
  }

  public void setPaid(String Paid) {
    this.Paid = Paid;
  }

}
