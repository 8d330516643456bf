/*
 * Holds the user's certification record in one flat object that Gson fills by field name, so each
 * field name must match its backend key exactly; a renamed field is simply left at its default.
 * fromJson turns an org.json object into text and lets Gson build a fresh record, leaving the
 * receiver untouched. Person, driving-licence and carrier fields sit side by side with no link
 * between them, and each date is a DateBean subclass.
 */
package com.velvidex.api.json;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The signed-in user's certification record as the backend keeps it: the person's identity card,
 * the driving licence and qualification (ext__*), the carrier's company and permit, the server
 * paths of their pictures, and authStatus ("" before any submission, then "auth" while under
 * review, "success", "fail" or "noPerson"). Dates come as objects of year, monthValue and
 * dayOfMonth.
 */
public class JhMyInfo {
    /**
     * Starts as "" rather than null, so it can be compared before anything is loaded; Gson runs
     * this initializer, so a key missing from the JSON keeps "".
     */
    private String authStatus = "";
    private String name;
    private String person__idcard;
    private String person__gender;
    /**
     * Dates arrive as objects, so each date field is a DateBean subclass rather than a String.
     */
    private PersonIdcardExpiryBean person__idcard_expiry;
    private String person__idcard_pic1;
    private String person__idcard_pic2;
    private String ext__license_no;
    private String ext__license_type;
    private ExtLicenseDateBean ext__license_date;
    private ExtLicenseExpDateBean ext__license_exp_date;
    private String ext__license_pic1;
    private String ext__license_pic2;
    private String ext__certificate_pic1;
    /**
     * Carrier fields; idcard, idcardPic1 and idcardPic2 are separate from the person__idcard
     * fields above, so setting one group leaves the other unchanged.
     */
    private String actualCarrierID;
    private String carrierName;
    private String idcard;
    private String legalName;
    private String officeAddress;
    private String registerAddress;
    /**
     * Kept as a String, so the amount stays as sent and is never parsed here.
     */
    private String registerCash;
    private String permitNo;
    private LicenseDateBean licenseDate;
    private LicenseExpDateBean licenseExpDate;
    private PermitExpDateBean permitExpDate;
    private String idcardPic1;
    private String idcardPic2;
    private String licenseImg;
    private String roadTransPic;

    /** A record read from an org.json object of the same shape. */
    public JhMyInfo fromJson(JSONObject json) {
        // Builds a new Gson and a new record on each call, e.g. new JhMyInfo().fromJson(obj); keys
        // with no matching field are ignored.
        return new Gson().fromJson(json.toString(), JhMyInfo.class);
    }

    /**
     * Each accessor only reads or writes its field, with no checks or copying.
     */
    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson__idcard() {
        return person__idcard;
    }

    public void setPerson__idcard(String person__idcard) {
        this.person__idcard = person__idcard;
    }

    public String getPerson__gender() {
        return person__gender;
    }

    public void setPerson__gender(String person__gender) {
        this.person__gender = person__gender;
    }

    public PersonIdcardExpiryBean getPerson__idcard_expiry() {
        return person__idcard_expiry;
    }

    public void setPerson__idcard_expiry(PersonIdcardExpiryBean person__idcard_expiry) {
        this.person__idcard_expiry = person__idcard_expiry;
    }

    public String getPerson__idcard_pic1() {
        return person__idcard_pic1;
    }

    public void setPerson__idcard_pic1(String person__idcard_pic1) {
        this.person__idcard_pic1 = person__idcard_pic1;
    }

    public String getPerson__idcard_pic2() {
        return person__idcard_pic2;
    }

    public void setPerson__idcard_pic2(String person__idcard_pic2) {
        this.person__idcard_pic2 = person__idcard_pic2;
    }

    public String getExt__license_no() {
        return ext__license_no;
    }

    public void setExt__license_no(String ext__license_no) {
        this.ext__license_no = ext__license_no;
    }

    public String getExt__license_type() {
        return ext__license_type;
    }

    public void setExt__license_type(String ext__license_type) {
        this.ext__license_type = ext__license_type;
    }

    public ExtLicenseDateBean getExt__license_date() {
        return ext__license_date;
    }

    public void setExt__license_date(ExtLicenseDateBean ext__license_date) {
        this.ext__license_date = ext__license_date;
    }

    public ExtLicenseExpDateBean getExt__license_exp_date() {
        return ext__license_exp_date;
    }

    public void setExt__license_exp_date(ExtLicenseExpDateBean ext__license_exp_date) {
        this.ext__license_exp_date = ext__license_exp_date;
    }

    public String getExt__license_pic1() {
        return ext__license_pic1;
    }

    public void setExt__license_pic1(String ext__license_pic1) {
        this.ext__license_pic1 = ext__license_pic1;
    }

    public String getExt__license_pic2() {
        return ext__license_pic2;
    }

    public void setExt__license_pic2(String ext__license_pic2) {
        this.ext__license_pic2 = ext__license_pic2;
    }

    public String getExt__certificate_pic1() {
        return ext__certificate_pic1;
    }

    public void setExt__certificate_pic1(String ext__certificate_pic1) {
        this.ext__certificate_pic1 = ext__certificate_pic1;
    }

    public String getActualCarrierID() {
        return actualCarrierID;
    }

    public void setActualCarrierID(String actualCarrierID) {
        this.actualCarrierID = actualCarrierID;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getRegisterCash() {
        return registerCash;
    }

    public void setRegisterCash(String registerCash) {
        this.registerCash = registerCash;
    }

    public String getPermitNo() {
        return permitNo;
    }

    public void setPermitNo(String permitNo) {
        this.permitNo = permitNo;
    }

    public LicenseDateBean getLicenseDate() {
        return licenseDate;
    }

    public void setLicenseDate(LicenseDateBean licenseDate) {
        this.licenseDate = licenseDate;
    }

    public LicenseExpDateBean getLicenseExpDate() {
        return licenseExpDate;
    }

    public void setLicenseExpDate(LicenseExpDateBean licenseExpDate) {
        this.licenseExpDate = licenseExpDate;
    }

    public PermitExpDateBean getPermitExpDate() {
        return permitExpDate;
    }

    public void setPermitExpDate(PermitExpDateBean permitExpDate) {
        this.permitExpDate = permitExpDate;
    }

    public String getIdcardPic1() {
        return idcardPic1;
    }

    public void setIdcardPic1(String idcardPic1) {
        this.idcardPic1 = idcardPic1;
    }

    public String getIdcardPic2() {
        return idcardPic2;
    }

    public void setIdcardPic2(String idcardPic2) {
        this.idcardPic2 = idcardPic2;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public String getRoadTransPic() {
        return roadTransPic;
    }

    public void setRoadTransPic(String roadTransPic) {
        this.roadTransPic = roadTransPic;
    }

    /** A calendar day as the backend sends one. */
    public static class DateBean {
        private int year;
        private int monthValue;
        private int dayOfMonth;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonthValue() {
            return monthValue;
        }

        public void setMonthValue(int monthValue) {
            this.monthValue = monthValue;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public void setDayOfMonth(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }
    }

    /**
     * These empty subclasses only give each date field its own type; all share DateBean's three
     * parts.
     */
    public static class PersonIdcardExpiryBean extends DateBean {
    }

    public static class ExtLicenseDateBean extends DateBean {
    }

    public static class ExtLicenseExpDateBean extends DateBean {
    }

    public static class LicenseDateBean extends DateBean {
    }

    public static class LicenseExpDateBean extends DateBean {
    }

    public static class PermitExpDateBean extends DateBean {
    }
}
