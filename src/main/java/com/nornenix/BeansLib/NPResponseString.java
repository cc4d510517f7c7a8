/*
 * Keeps process-wide state in static fields: session and access keys, app name, service type,
 * location strings, URL, colour, a rights array, two flags, a version number and several report
 * lists. Each field is read and written only through its own static getter and setter, so every
 * caller shares one copy, and a value set anywhere stays visible everywhere until it is
 * overwritten. The setters store the given reference as is, so a caller that later changes a
 * stored list or array also changes what the getters return.
 */
package com.nornenix.BeansLib;

import com.ixrimex.Beans.ServiceListGeSe;

import java.util.ArrayList;

public class NPResponseString {
    /**
     * The String fields start as empty strings, but the array and list fields stay null until
     * their setters run, so their getters can return null.
     */
    private static String npcolour = "";
    private static String[] npmrights;
    private static ArrayList<ServiceListGeSe> servicelist;
    private static ArrayList<AepsRptGeSe> aepsrptlist;
    private static ArrayList<PaytmupiRptGESE> paytmrptlist;
    private static ArrayList<WalletReportGeSe> walletlist;
    private static String npappname = "";
    private static String npsertype = "";
    /**
     * The ATS flag defaults to true and the version to 1.
     */
    private static boolean NPATS=true;
    private static int NPversion=1;
    private static String npaccuracy = "";
    private static String npacceskey = "";
    private static String npurl = "";
    private static String npsesionkey = "";
    private static String nplatitude = "";
    private static String nplongitue = "";
    private static String pidENV="";
    private static ArrayList<NpIpCreditcardGese> npcreditcardlist;
    private static boolean isUAT=false;
    public static String getPidENV(){
        return pidENV;
    }

    public static void setPidENV(String pidENVm){
        // Null or empty input is stored as "P", and any other value is stored unchanged. For
        // example, setPidENV("") makes getPidENV() return "P", while setPidENV("U") makes it
        // return "U". Before the first call, getPidENV() returns the initial empty string.
        pidENV=pidENVm==null || pidENVm.isEmpty()?"P":pidENVm;
    }

    public static ArrayList<NpIpCreditcardGese> getNpcreditcardlist(){
        return npcreditcardlist;
    }

    public static void setNpcreditcardlist(ArrayList<NpIpCreditcardGese> cardlistm){
        npcreditcardlist =cardlistm;
    }

    public static boolean isIsUAT() {
        return isUAT;
    }
    public static void setIsUAT(boolean isUATmm){
        NPResponseString.isUAT=isUATmm;
    }

    public static void setNpServicetype(String npstype) {
        npsertype = npstype;
    }

    public static String getNpServicetype() {
        return npsertype;
    }

    public static void setNPRights(String[] rights) {
        npmrights = rights;
    }

    public static String[] getNPRights() {
        return npmrights;
    }

    public static boolean getnpATSStatus() {
        return NPATS;
    }

    public static void setnpATSStatus(boolean atrns) {
        NPATS = atrns;
    }

    public static String getNpsesionkey() {
        return npsesionkey;
    }

    public static void setNpsesionkey(String sesionkey) {
        npsesionkey = sesionkey;
    }

    public static String getNpacceskey() {
        return npacceskey;
    }

    public static void setNpacceskey(String acceskey) {
        npacceskey = acceskey;
    }

    public static String getNpappname() {
        return npappname;
    }

    public static void setNpappname(String appname) {
        npappname = appname;
    }

    public static String getNplatitude() {
        return nplatitude;
    }

    public static void setNplatitude(String latitude) {
        nplatitude = latitude;
    }

    public static String getNplongitue() {
        return nplongitue;
    }

    public static void setNplongitue(String longitue) {
        nplongitue = longitue;
    }

    public static String getNpaccuracy() {
        return npaccuracy;
    }

    public static void setNpaccuracy(String accuracy) {
        npaccuracy = accuracy;
    }

    public static String getNpurl() {
        return npurl;
    }

    public static void setNpurl(String url) {
        npurl = url;
    }

    public static String getNpcolour() {
        return npcolour;
    }

    public static void setNpcolour(String colour) {
        npcolour = colour;
    }

    public static void setutilitytrnrpt(ArrayList<ServiceListGeSe> serlist) {
        // The utility report list is kept in servicelist, and getutilitytrnrpt returns this same
        // reference.
        servicelist  =serlist;
    }

    public static ArrayList<ServiceListGeSe> getutilitytrnrpt() {
        return servicelist;
    }

    //setwalletrpt
    public static void setwalletrpt(ArrayList<WalletReportGeSe> walletrpt) {
        walletlist = walletrpt;
    }

    public static ArrayList<WalletReportGeSe> getwalletrpt() {
        return walletlist;
    }

    public static void setnpversion(int  walletrpt) {
        // The parameter name does not match its use: it sets the version number, not a wallet
        // list.
        NPversion = walletrpt;
    }

    public static int getnpversion() {
        return NPversion;
    }

    public static void setaepsrnrpt(ArrayList<AepsRptGeSe> walletrpt) {
        aepsrptlist = walletrpt;
    }

    public static ArrayList<AepsRptGeSe> getaepsrnrpt() {
        return aepsrptlist;
    }

    public static ArrayList<PaytmupiRptGESE> getPaytmrptlist() {
        return paytmrptlist;
    }

    public static void setPaytmrptlist(ArrayList<PaytmupiRptGESE> paytmrptlist) {
        // The class-qualified name is needed because the parameter shadows the field. An
        // unqualified assignment would only assign the parameter to itself and leave the stored
        // list unchanged.
        NPResponseString.paytmrptlist = paytmrptlist;
    }
}
