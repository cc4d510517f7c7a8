/*
 * Keeps session and profile values in static fields with static getters and setters, so the whole
 * process shares one copy and the last setter call wins. There is no instance state, no
 * synchronization and no persistence: the values live only in memory, and each starts from its
 * initializer whenever the process starts again. Several setters write to fields with a different
 * short name, so search by accessor rather than by field name when tracing a value.
 */
package com.ixrimex.Beans;

import android.location.Location;

public class ResponseString {
  /**
   * Text fields given "" here make their getters return empty text instead of null before any
   * setter runs.
   */
  private static String stmsg = "", pgs = "", pgtrnid = "", pattern = "", parentId = "", parentFirm = "";
  private static String ver = "", path = "", smsto = "", smspwd = "", bal = "", commision = "", firm = "", mver = "";
  /**
   * These ints start at 0, and the two booleans below start false, until their setters are called.
   */
  private static int stcode = 0, member_type = 0, rtlevel = 0, channelId = 0;
  private static boolean requiredSmspin, ctcstatus;

  private static String cumobile = "", cusite = "", cuemail = "", cuadd1 = "", cuadd2 = "", cuadd3 = "", cucity = "", custate = "";
  private static String fname = "", lname = "", bdate = "", membercode = "", member_id = "", loginlogid = "";
  private static String firmaddress = "", firmcity = "", firmemail = "", os = "", mde = "", parentMobile = "", parentName = "";
  private static String cust_care = "", themeRequired = "", chatTitle = "", mobno = "", chatTimeInterval = "";

  /**
   * Null until setRights is called, so callers of getRights must handle null.
   */
  private static String[] mrights = null;
  private static String dvid = "", loginId = "", password = "", notify_bal = "", appName = "";

  private static int isDMR = 0, OTPStatus = 0, quickTopupStatus = 0, stateID = 0;

  /**
   * Unlike the strings above, these three have no initializer, so their getters return null until
   * set.
   */
  private static String aadharNo, panCardNo, pinCode;
  private static String accuracy = "", longitude = "", lattitude = "";
  /**
   * Public and mutable with no accessor, so any code can read or replace it directly; it starts
   * null.
   */
  public static Location lastLocation = null;

  public static void setAppName(String value) {
    appName = value;
  }

  public static String getAppName() {
    return appName;
  }

  public static void setAccuracy(String value) {
    accuracy = value;
  }

  public static String getAccuracy() {
    return accuracy;
  }

  public static void setLongitude(String value) {
    longitude = value;
  }

  public static String getLongitude() {
    return longitude;
  }

  public static void setLattitude(String value) {
    lattitude = value;
  }

  public static String getLattitude() {
    return lattitude;
  }

  public static void setMobno(String mNo) {
    // Stored value is returned by getMobno.
    mobno = mNo;
  }


  public static void setStmsg(String msg) {
    stmsg = msg;
  }

  public static void setMemberId(String MId) {
    member_id = MId;
  }

  public static void setFirm(String Firm) {
    firm = Firm;
  }

  public static void setSmspwd(String SmsP) {
    smspwd = SmsP;
  }

  public static void setBal(String BV) {
    bal = BV;
  }

  public static void setStcode(int code) {
    stcode = code;
  }

  public static void setSmsto(String AC) {
    smsto = AC;
  }

  public static void setCUemail(String Email) {
    cuemail = Email;
  }

  public static void setCUmobile(String Mob) {
    cumobile = Mob;
  }

  public static void setCUsite(String Web) {
    cusite = Web;
  }

  public static void setCUadd1(String CA1) {
    cuadd1 = CA1;
  }

  public static void setCUadd2(String CA2) {
    cuadd2 = CA2;
  }

  public static void setCUadd3(String CA3) {
    cuadd3 = CA3;
  }

  public static void setCUcity(String CCty) {
    cucity = CCty;
  }

  public static void setCUstate(String CState) {
    custate = CState;
  }

  public static void setLoginLogId(String LLId) {
    loginlogid = LLId;
  }

  public static void setMembertype(int mtp) {
    member_type = mtp;
  }

  public static void setRequiredSmsPin(boolean value) {
    requiredSmspin = value;
  }

  /**
   * The class name is needed because the parameter shadows the static field of the same name.
   */
  public static void setLoginId(String loginId) {
    ResponseString.loginId = loginId;
  }

  /**
   * The parameter is named password, so the field is reached through the class name;
   * getLoginPassword reads it back.
   */
  public static void setLoginPassword(String password) {
    ResponseString.password = password;
  }

  public static void setFirmEmail(String Email) {
    firmemail = Email;
  }

  public static void setFirmAddress(String address) {
    firmaddress = address;
  }

  public static void setFirmCity(String city) {
    firmcity = city;
  }

  public static void setCommision(String cmsn) {
    commision = cmsn;
  }

  public static void setFirstName(String FNane) {
    fname = FNane;
  }

  public static void setLastName(String LName) {
    lname = LName;
  }

  public static void setBirthDate(String BDt) {
    bdate = BDt;
  }

  public static void setMemberCode(String MCode) {
    membercode = MCode;
  }

  public static void setPattern(String MPtn) {
    pattern = MPtn;
  }

  public static void setParentId(String PId) {
    parentId = PId;
  }

  public static void setParentFirm(String PFirm) {
    parentFirm = PFirm;
  }

  public static void setParentMobile(String Value) {
    parentMobile = Value;
  }

  public static void setParentName(String Value) {
    parentName = Value;
  }

  public static void setRTLevel(int rtl) {
    rtlevel = rtl;
  }

  /**
   * Stored in mde and read back by getMDebitEnabled.
   */
  public static void setMDebitEnabled(String value) {
    mde = value;
  }

  public static void setCustCareNo(String value) {
    cust_care = value;
  }

  public static void setChatTitle(String value) {
    chatTitle = value;
  }

  public static void setThemeRequired(String value) {
    themeRequired = value;
  }

  public static void setchatTimeInterval(String value) {
    chatTimeInterval = value;
  }

  public static void setVersion(String value) {
    ver = value;
  }

  public static void setMVersion(String value) {
    mver = value;
  }

  public static void setPath(String value) {
    path = value;
  }

  /**
   * Stored in pgs and read back by getPGAvailable.
   */
  public static void setPGAvailable(String val) {
    pgs = val;
  }

  public static void setPGTrnId(String val) {
    pgtrnid = val;
  }

  /**
   * Stored in os and read back by getOutstanding.
   */
  public static void setOutstanding(String val) {
    os = val;
  }

  public static void setDMR(int value) {
    isDMR = value;
  }

  /**
   * Keeps the caller's array reference, so later edits to that array show through getRights.
   */
  public static void setRights(String[] rrights) {
    mrights = rrights;
  }

  /**
   * Stored in dvid and read back by getNotifyKey.
   */
  public static void setNotifyKey(String val) {
    dvid = val;
  }

  public static void setNotifyBal(String val) {
    notify_bal = val;
  }

  public static void setOTPStatus(int val) {
    OTPStatus = val;
  }

  public static void setQuickTopupStatus(int val) {
    quickTopupStatus = val;
  }

  public static void setChannelID(int val) {
    channelId = val;
  }

  public static void setCTCStatus(boolean val) {
    ctcstatus = val;
  }

  public static void setAadharNo(String value) {
    aadharNo = value;
  }

  public static void setPanCardNo(String value) {
    panCardNo = value;
  }

  public static void setPincode(String value) {
    pinCode = value;
  }

  public static void setStateID(int value) {
    stateID = value;
  }


  public static String getCUemail() {
    return cuemail;
  }

  public static String getMobno() {
    return mobno;
  }


  public static String getStmsg() {
    return stmsg;
  }

  public static String getFirm() {
    return firm;
  }

  public static String getSmspwd() {
    return smspwd;
  }

  public static String getBal() {
    return bal;
  }

  /**
   * Returns 0 until setStcode has run.
   */
  public static int getStcode() {
    return stcode;
  }

  public static String getSmsto() {
    return smsto;
  }

  public static String getCUmobile() {
    return cumobile;
  }

  public static String getCUsite() {
    return cusite;
  }

  public static int getMemberType() {
    return member_type;
  }

  public static String getMemberId() {
    return member_id;
  }

  public static String getLoginlogId() {
    return loginlogid;
  }

  /**
   * Returns false until setRequiredSmsPin has run.
   */
  public static boolean getRequiredSmsPin() {
    return requiredSmspin;
  }

  public static String getCUadd1() {
    return cuadd1;
  }

  public static String getCUadd2() {
    return cuadd2;
  }

  public static String getCUadd3() {
    return cuadd3;
  }

  public static String getCUcity() {
    return cucity;
  }

  public static String getCUstate() {
    return custate;
  }

  public static String getFirmEmail() {
    return firmemail;
  }

  public static String getFirmAddress() {
    return firmaddress;
  }

  public static String getFirmCity() {
    return firmcity;
  }

  public static String getCommision() {
    return commision;
  }

  public static String getFirstName() {
    return fname;
  }

  public static String getLastName() {
    return lname;
  }

  public static String getBirthDate() {
    return bdate;
  }

  public static String getMemberCode() {
    return membercode;
  }

  public static String getPattern() {
    return pattern;
  }

  public static String getParentId() {
    return parentId;
  }

  public static String getParentFirm() {
    return parentFirm;
  }


  public static String getLoginId() {
    return loginId;
  }

  public static String getLoginPassword() {
    return password;
  }

  public static int getRTLevel() {
    return rtlevel;
  }

  public static String getMDebitEnabled() {
    return mde;
  }

  public static String getChatTitle() {
    return chatTitle;
  }

  public static String getThemeRequired() {
    return themeRequired;
  }

  public static String getchatTimeInterval() {
    return chatTimeInterval;
  }

  public static String getVersion() {
    return ver;
  }

  public static String getMVersion() {
    return mver;
  }

  public static String getPath() {
    return path;
  }

  public static String getPGAvailable() {
    return pgs;
  }

  public static String getPGTrnId() {
    return pgtrnid;
  }

  public static String getOutstanding() {
    return os;
  }

  public static int getDMR() {
    return isDMR;
  }

  /**
   * Returns the shared array itself, so a caller that changes an element changes it for every
   * other reader.
   */
  public static String[] getRights() {
    return mrights;
  }

  public static String getNotifyKey() {
    return dvid;
  }

  public static String getNotifyBal() {
    return notify_bal;
  }

  public static int getOTPStatus() {
    return OTPStatus;
  }

  public static int getQuickTopupStatus() {
    return quickTopupStatus;
  }

  public static int getChannelID() {
    return channelId;
  }

  public static boolean getCTCStatus() {
    return ctcstatus;
  }

  /**
   * Null until setAadharNo runs, because the field has no initializer.
   */
  public static String getAadharNo() {
    return aadharNo;
  }

  public static String getPanCardNo() {
    return panCardNo;
  }

  /**
   * Null until setPincode runs, for the same reason.
   */
  public static String getPincode() {
    return pinCode;
  }

  /**
   * Returns 0 until setStateID has run.
   */
  public static int getStateID() {
    return stateID;
  }

  public static String getCustCareNo() {
    return cust_care;
  }

  public static String getParentMobile() {
    return parentMobile;
  }

  public static String getParentName() {
    return parentName;
  }
}
