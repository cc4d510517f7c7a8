// Part of the stand-in for the remote service (see StandInService): the one money-transfer model that the five providers'
// request codes map onto: senders by mobile (verified by OTP, with a monthly limit), their beneficiaries (added pending,
// verified by OTP, deleted with OTP), the bank list, account holders for verification, transfers (charge from amount and
// mode; a transfer to an account the data file marks as failing fails and can be refunded with an OTP) and the report.
package mrechargewsa;

import static mrechargewsa.StandInService.byKey;
import static mrechargewsa.StandInService.inDays;
import static mrechargewsa.StandInService.listed;
import static mrechargewsa.StandInService.money;
import static mrechargewsa.StandInService.now;
import static mrechargewsa.StandInService.number;
import static mrechargewsa.StandInService.reply;
import static mrechargewsa.StandInService.rows;
import static mrechargewsa.StandInService.wrap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MoneyTransfer {
    // each provider's request codes, mapped onto the model's operations
    static final Map<String, String> OPERATIONS = new HashMap<>();

    static {
        String[] ntd = {"NCSL", "login", "NVC", "verifySender", "NRCOTP", "resendSenderOtp", "NCENR", "register", "NGTC", "charge",
                "NTR", "transfer", "NDB", "deleteRecipient", "NSDBOTP", "submitDeleteOtp", "NRDBOTP", "resendDeleteOtp",
                "NROTP", "resendRecipientOtp", "NSABOTP", "submitRecipientOtp", "NGBL", "banks", "NVB", "verifyAccount",
                "NAB", "addRecipient", "NTRP", "report", "NRRO", "resendRefundOtp", "NTREFS", "refund", "NTINQ", "inquiry"};
        for (int i = 0; i < ntd.length; i += 2) OPERATIONS.put(ntd[i], ntd[i + 1]);
        String[] rdt = {"RDTCSL", "login", "RDTVC", "verifySender", "RDTRCOTP", "resendSenderOtp", "RDTCENR", "register",
                "RDTGTC", "charge", "RDTTR", "transfer", "RDTDB", "deleteRecipient", "RDTSDBOTP", "submitDeleteOtp",
                "RDTRDBOTP", "resendDeleteOtp", "RDTROTP", "resendRecipientOtp", "RDTSABOTP", "submitRecipientOtp",
                "RDTGBL", "banks", "RDTVB", "verifyAccount", "RDTAB", "addRecipient", "RDTTRP", "report",
                "RDTRRO", "resendRefundOtp", "RDTTREFS", "refund", "RDTTINQ", "inquiry"};
        for (int i = 0; i < rdt.length; i += 2) OPERATIONS.put(rdt[i], rdt[i + 1]);
        String[] dmrcmn = {"DMRCL", "login", "DMRSCO", "verifySender", "DMRCO", "resendSenderOtp", "DMRSLO", "loginOtp",
                "DMRGAO", "aadhaarOtp", "DMRVAO", "aadhaarVerify", "DMRRAO", "aadhaarOtp", "DMRPCK", "pan", "DMRCE", "register",
                "DMRKYC", "ekyc", "DMRBGL", "gateways", "DMRGTC", "charge", "DMRGO", "transferOtp", "DMRTR", "transfer",
                "DMRDB", "deleteRecipient", "DMRSDBO", "submitDeleteOtp", "DMRDBO", "resendDeleteOtp", "DMRGBL", "banks",
                "DMRVB", "verifyAccount", "DMRAB", "addRecipient", "DMRSABO", "submitRecipientOtp", "DMRRABO", "resendRecipientOtp",
                "DSB", "searchAccount", "DMRTRP", "report", "DMRRRTO", "resendRefundOtp", "DMRSRTO", "refund"};
        for (int i = 0; i < dmrcmn.length; i += 2) OPERATIONS.put(dmrcmn[i], dmrcmn[i + 1]);
    }

    private final StandInService service;
    private final JSONObject data;
    private final Map<String, JSONObject> senders = new LinkedHashMap<>();
    private final List<JSONObject> transfers = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private int lastRecipientNo;

    MoneyTransfer(StandInService service, JSONObject data) throws JSONException {
        this.service = service;
        this.data = data;
        JSONArray seeded = data.getJSONArray("mtSenders");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject sender = seeded.getJSONObject(i);
            sender.put("CNO", i + 1).put("LIMIT", money(sender.getDouble("LIMIT")));
            JSONArray recipients = sender.getJSONArray("RECP");
            for (int r = 0; r < recipients.length(); r++) lastRecipientNo = Math.max(lastRecipientNo, recipients.getJSONObject(r).getInt("RNO"));
            senders.put(sender.getString("CMNO"), sender);
        }
    }

    // the sender's mobile, under the name each request gives it
    private static String mobile(Map<String, String> req) {
        for (String key : new String[]{"CM", "CUSTOMERNO", "SMN"}) if (req.containsKey(key) && !req.get(key).isEmpty()) return req.get(key);
        return "";
    }

    private String otp(String purpose, String mobile) {
        String otp = service.sendOtp(mobile);
        otps.put(purpose, otp);
        return otp;
    }

    private boolean checkOtp(String purpose, Map<String, String> req) {
        boolean ok = otps.containsKey(purpose) && otps.get(purpose).equals(req.get("OTP"));
        if (ok) otps.remove(purpose);
        return ok;
    }

    JSONObject answer(String operation, JSONObject member, Map<String, String> req) throws JSONException {
        switch (operation) {
            case "register":
                return register(req);
            case "gateways":
                return reply(0, rows(data.getJSONArray("mtGateways")));
            case "searchAccount":
                return searchAccount(req);
            case "banks":
                return reply(0, rows(data.getJSONArray("mtBanks")));
            case "report":
                return report(member, req);
            case "resendRefundOtp":
            case "refund":
            case "inquiry":
                return transferAction(operation, member, req);
        }
        JSONObject sender = senders.get(mobile(req));
        if (sender == null) return reply(2, "Sender Not Registered, Kindly Register the Sender");
        String cm = sender.getString("CMNO");
        switch (operation) {
            case "login":
                if (!sender.optBoolean("VERIFIED")) {
                    otp("sender:" + cm, cm);
                    return reply(3, "Sender Not Verified, OTP Sent on Sender Mobile No");
                }
                if (!provider(req).equals("DMRCMN")) return reply(0, senderDetail(sender));
                // DMRCMN: a biometric eKYC first, then an OTP at every sign-in
                if (!sender.optBoolean("KYC")) return reply(4, "Customer eKYC Pending, Kindly Complete the eKYC");
                otp("login:" + cm, cm);
                return reply(5, "Login OTP Sent on Sender Mobile No");
            case "loginOtp":
                if (!checkOtp("login:" + cm, req)) return reply(1, "Invalid OTP");
                if (!sender.optBoolean("AADHAAR")) return reply(6, "Aadhaar Verification Pending");
                if (!sender.optBoolean("PAN")) return reply(7, "PAN Verification Pending");
                return reply(0, senderDetail(sender));
            case "aadhaarOtp":
                if (req.containsKey("ADNO") && !req.get("ADNO").matches("\\d{12}")) return reply(1, "Invalid Aadhaar No");
                otp("aadhaar:" + cm, cm);
                return reply(0, "OTP Sent on Aadhaar Linked Mobile No");
            case "aadhaarVerify":
                if (!checkOtp("aadhaar:" + cm, req)) return reply(1, "Invalid OTP");
                sender.put("AADHAAR", true);
                return reply(0, "Aadhaar Verified Successfully");
            case "pan":
                if (!req.getOrDefault("PNNO", "").matches("[A-Z]{5}\\d{4}[A-Z]")) return reply(1, "Invalid PAN No");
                sender.put("PAN", true);
                return reply(0, "PAN Verified Successfully");
            case "ekyc":
                return ekyc(sender, req);
            case "transferOtp":
                otp("transfer:" + cm, cm);
                return wrap(new JSONObject().put("STCODE", 0).put("STMSG", "OTP Sent on Sender Mobile No").put("OTPREF", "REF" + cm));
            case "verifySender":
                if (!checkOtp("sender:" + cm, req)) return reply(1, "Invalid OTP");
                sender.put("VERIFIED", true);
                if (provider(req).equals("DMRCMN") && !sender.optBoolean("KYC")) return reply(4, "Customer eKYC Pending, Kindly Complete the eKYC");
                // NPP and RDT read the signed-in sender from this reply
                return provider(req).matches("NPP|RDT") ? reply(0, senderDetail(sender)) : reply(0, "Sender Verified Successfully");
            case "resendSenderOtp":
                otp("sender:" + cm, cm);
                return reply(0, "OTP Sent Successfully");
            case "verifyAccount": {
                JSONObject account = data.getJSONObject("mtAccounts").optJSONObject(req.getOrDefault("ACNO", ""));
                double charge = data.getJSONObject("mtCharges").getDouble("VERIFY");
                if (charge > number(member.getString("BAL"))) return reply(1, "Insufficient Balance");
                service.move(member, "BAL", -charge, "Account Verification " + req.get("ACNO"));
                if (account == null) return reply(1, "Account Not Found");
                String name = account.getString("NAME");
                switch (provider(req)) {
                    case "DPP": // a verified account is added as a beneficiary waiting for its OTP
                        req.put("RNM", name);
                        return addRecipient(sender, req);
                    case "NPP":
                        return reply(0, new JSONObject().put("BENE_NAME", name).put("RNO", 0).put("AVIALLIMIT", String.valueOf((long) number(sender.getString("LIMIT")))));
                    default:
                        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", "Account Verified, Name : " + name).put("RNM", name));
                }
            }
            case "addRecipient":
                return addRecipient(sender, req);
        }
        JSONObject recipient = null;
        JSONArray recipients = sender.getJSONArray("RECP");
        int index = -1;
        for (int i = 0; i < recipients.length(); i++) {
            if (recipients.getJSONObject(i).getString("RNO").equals(req.getOrDefault("RNO", ""))) {
                recipient = recipients.getJSONObject(i);
                index = i;
            }
        }
        if (recipient == null) return reply(1, "Beneficiary Not Found");
        String rno = recipient.getString("RNO");
        switch (operation) {
            case "resendRecipientOtp":
                otp("recipient:" + cm + ":" + rno, cm);
                return reply(0, "OTP Sent Successfully");
            case "submitRecipientOtp":
                if (!checkOtp("recipient:" + cm + ":" + rno, req)) return reply(1, "Invalid OTP");
                recipient.put("ASTATUS", 1);
                return reply(0, recipientRows(sender));
            case "deleteRecipient":
                otp("delete:" + cm + ":" + rno, cm);
                return wrap(new JSONObject().put("STCODE", 0).put("STMSG", "OTP Sent on Sender Mobile No").put("OTPREQ", 1));
            case "resendDeleteOtp":
                otp("delete:" + cm + ":" + rno, cm);
                return reply(0, "OTP Sent Successfully");
            case "submitDeleteOtp":
                if (!checkOtp("delete:" + cm + ":" + rno, req)) return reply(1, "Invalid OTP");
                recipients.remove(index);
                return reply(0, recipientRows(sender));
            case "charge":
            case "transfer":
                return send(operation, member, sender, recipient, req);
        }
        return reply(1, "Invalid Request");
    }

    // the provider a request is for: its SOAP method's prefix (NTD_, DPP_, NPP_, ...)
    private static String provider(Map<String, String> req) {
        return req.getOrDefault("SOAPMETHOD", "").split("_")[0];
    }

    private JSONObject addRecipient(JSONObject sender, Map<String, String> req) throws JSONException {
        JSONObject bank = byKey(data.getJSONArray("mtBanks"), "BANKID", req.getOrDefault("BKID", ""));
        if (bank == null) return reply(1, "Invalid Bank");
        if (req.getOrDefault("ACNO", "").isEmpty() || req.getOrDefault("RNM", "").isEmpty()) return reply(1, "Invalid Beneficiary Details");
        String cm = sender.getString("CMNO");
        String rno = String.valueOf(++lastRecipientNo);
        sender.getJSONArray("RECP").put(new JSONObject().put("RNO", rno).put("RNM", req.get("RNM")).put("RMNO", req.getOrDefault("RMNO", cm))
                .put("BANKID", bank.getInt("BANKID")).put("RACNO", req.get("ACNO")).put("RIFSC", req.get("IFSC")).put("ASTATUS", 0));
        otp("recipient:" + cm + ":" + rno, cm);
        if (provider(req).equals("NPP")) return reply(0, new JSONObject().put("RNO", rno));
        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", rno).put("RNO", rno).put("OTPRNO", rno).put("OTPREQ", 1));
    }

    private JSONObject register(Map<String, String> req) throws JSONException {
        String cm = mobile(req);
        if (!cm.matches("\\d{10}")) return reply(1, "Invalid Sender Mobile No");
        if (senders.containsKey(cm) && senders.get(cm).optBoolean("VERIFIED")) return reply(1, "Sender Already Registered");
        JSONObject sender = new JSONObject().put("CNO", senders.size() + 1).put("CMNO", cm).put("FNAME", req.get("FNAME")).put("LNAME", req.get("LNAME"))
                .put("ADDRESS", req.get("AD1") + ", " + req.get("AD2") + ", " + req.get("AD3") + ", " + req.get("CITY") + " " + req.get("PC"))
                .put("STATE", req.get("STATE")).put("LIMIT", money(data.getJSONObject("mtCharges").getDouble("MONTHLYLIMIT")))
                .put("VERIFIED", false).put("RECP", new JSONArray());
        senders.put(cm, sender);
        otp("sender:" + cm, cm);
        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", "Sender Registered, OTP Sent on Sender Mobile No").put("OTPREQ", 1));
    }

    private JSONObject senderDetail(JSONObject sender) throws JSONException {
        JSONObject detail = new JSONObject().put("CNO", sender.getInt("CNO")).put("CMNO", sender.getString("CMNO"))
                .put("CNM", sender.getString("FNAME") + " " + sender.getString("LNAME")).put("LIMIT", sender.getString("LIMIT"))
                .put("RVC", money(data.getJSONObject("mtCharges").getDouble("VERIFY"))).put("IMPS", 1).put("NEFT", 1).put("LOCATION", 0);
        if (sender.getJSONArray("RECP").length() > 0) detail.put("RECP", recipientRows(sender));
        return detail;
    }

    private Object recipientRows(JSONObject sender) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray recipients = sender.getJSONArray("RECP");
        for (int i = 0; i < recipients.length(); i++) {
            JSONObject r = recipients.getJSONObject(i);
            JSONObject bank = byKey(data.getJSONArray("mtBanks"), "BANKID", r.getString("BANKID"));
            rows.put(new JSONObject().put("RNO", r.getString("RNO")).put("RID", "R" + r.getString("RNO")).put("RNM", r.getString("RNM"))
                    .put("RMNO", r.getString("RMNO")).put("RBNM", bank.getString("BANKNAME")).put("RIFSC", r.getString("RIFSC"))
                    .put("RACNO", r.getString("RACNO")).put("ASTATUS", r.getInt("ASTATUS")));
        }
        return rows.length() == 0 ? new JSONObject() : rows(rows);
    }

    // the charge first, then the transfer: it lowers the member's balance by amount and charge and the sender's limit
    private JSONObject send(String operation, JSONObject member, JSONObject sender, JSONObject recipient, Map<String, String> req) throws JSONException {
        double amount = number(req.get("AMT"));
        String mode = req.containsKey("TTYP") ? req.get("TTYP") : req.getOrDefault("MODE", "");
        JSONObject rate = data.getJSONObject("mtCharges").optJSONObject(mode);
        if (amount <= 0) return reply(1, "Invalid Amount");
        if (rate == null) return reply(1, "Invalid Transfer Mode");
        if (recipient.getInt("ASTATUS") != 1) return reply(1, "Beneficiary Not Verified");
        double charge = Math.max(rate.getDouble("MIN"), Math.round(amount * rate.getDouble("PCT")) / 100.0);
        if (operation.equals("charge")) return wrap(new JSONObject().put("STCODE", 0).put("STMSG", money(charge)).put("OTPREF", ""));
        if (amount > number(sender.getString("LIMIT"))) return reply(1, "Amount Exceeds Sender Monthly Limit");
        if (amount + charge > number(member.getString("BAL"))) return reply(1, "Insufficient Balance");
        String tid = String.valueOf(7000001 + transfers.size());
        JSONObject account = data.getJSONObject("mtAccounts").optJSONObject(recipient.getString("RACNO"));
        boolean failed = account != null && account.optBoolean("FAILS");
        service.move(member, "BAL", -(amount + charge), "Money Transfer " + tid + " to " + recipient.getString("RNM"));
        sender.put("LIMIT", money(number(sender.getString("LIMIT")) - amount));
        JSONObject bank = byKey(data.getJSONArray("mtBanks"), "BANKID", recipient.getString("BANKID"));
        transfers.add(new JSONObject().put("MEMBERID", member.getString("MEMBERID")).put("TIME", System.currentTimeMillis())
                .put("TID", tid).put("TD", now()).put("CN", sender.getString("FNAME") + " " + sender.getString("LNAME")).put("CM", sender.getString("CMNO"))
                .put("RN", recipient.getString("RNM")).put("RM", recipient.getString("RMNO")).put("BN", bank.getString("BANKNAME"))
                .put("AC", recipient.getString("RACNO")).put("AMT", money(amount)).put("UTR", failed ? "" : "UTR" + tid)
                .put("FEE", money(charge)).put("CH", "1".equals(mode) ? "IMPS" : "NEFT").put("ST", failed ? "Failed" : "Success")
                .put("REM", "").put("RNO", Long.parseLong(recipient.getString("RNO"))));
        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", (failed ? "Transaction Failed, TID : " : "Transaction Successful, TID : ") + tid)
                .put("BALANCE", member.getString("BAL")).put("DISCOUNT", member.getString("COMM")).put("OS", member.getString("OS"))
                .put("LIMIT", sender.getString("LIMIT")));
    }

    // ST -2 asks for the transfers that can be refunded
    private JSONObject report(JSONObject member, Map<String, String> req) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject t : transfers) {
            if (!t.getString("MEMBERID").equals(member.getString("MEMBERID")) || !inDays(t.getLong("TIME"), req.get("FDT"), req.get("TDT"))) continue;
            if (!status(req.getOrDefault("ST", "")).contains(t.getString("ST"))) continue;
            if (!listed(t.getString("CM"), req.get("SMN")) || !listed(t.getString("RM"), req.get("RMN")) || !listed(t.getString("TID"), req.get("TRNID"))) continue;
            rows.put(t);
        }
        return rows.length() == 0 ? reply(1, "Transaction Not Found") : reply(0, rows(rows));
    }

    // the statuses a report asks for: -2 the refundable ones, -1 or empty all, 0..4 one (DMRCMN's spinner), or their names
    private static List<String> status(String st) {
        List<String> all = java.util.Arrays.asList("Pending", "Success", "Failed", "Refunded", "Hold");
        if (st.equals("-2")) return java.util.Collections.singletonList("Failed");
        if (st.isEmpty() || st.equals("-1")) return all;
        if (st.matches("\\d")) return java.util.Collections.singletonList(all.get(Integer.parseInt(st)));
        return java.util.Arrays.asList(st.split(","));
    }

    // the capture app's PID for the customer's Aadhaar completes the eKYC
    private JSONObject ekyc(JSONObject sender, Map<String, String> req) throws JSONException {
        if (!req.getOrDefault("ADRNO", "").matches("\\d{12}")) return reply(1, "Invalid Aadhaar No");
        if (req.getOrDefault("PID", "").isEmpty()) return reply(1, "Biometric Data Not Found");
        sender.put("KYC", true);
        return reply(0, "Customer eKYC Completed Successfully");
    }

    // a beneficiary already added by any sender, by its account number
    private JSONObject searchAccount(Map<String, String> req) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject sender : senders.values()) {
            JSONArray recipients = sender.getJSONArray("RECP");
            for (int i = 0; i < recipients.length(); i++) {
                JSONObject r = recipients.getJSONObject(i);
                if (!r.getString("RACNO").equals(req.get("AN"))) continue;
                JSONObject bank = byKey(data.getJSONArray("mtBanks"), "BANKID", r.getString("BANKID"));
                found.put(new JSONObject().put("BN", r.getString("RNM")).put("BKN", bank.getString("BANKNAME")).put("IFS", r.getString("RIFSC"))
                        .put("ACN", r.getString("RACNO")).put("VER", r.getInt("ASTATUS")).put("LTD", now()));
            }
        }
        return found.length() == 0 ? reply(1, "Beneficiary Not Found") : reply(0, rows(found));
    }

    private JSONObject transferAction(String operation, JSONObject member, Map<String, String> req) throws JSONException {
        JSONObject transfer = null;
        for (JSONObject t : transfers) if (t.getString("TID").equals(req.get("TID")) && t.getString("MEMBERID").equals(member.getString("MEMBERID"))) transfer = t;
        if (transfer == null) return reply(1, "Transaction Not Found");
        String tid = transfer.getString("TID");
        if (operation.equals("inquiry")) {
            return reply(0, "Transaction " + tid + " : " + transfer.getString("ST") + (transfer.getString("UTR").isEmpty() ? "" : ", UTR " + transfer.getString("UTR")));
        }
        if (!transfer.getString("ST").equals("Failed")) return reply(1, "Transaction Not Refundable");
        if (operation.equals("resendRefundOtp")) {
            otp("refund:" + tid, transfer.getString("CM"));
            return reply(0, "Refund OTP Sent on Sender Mobile No");
        }
        if (!checkOtp("refund:" + tid, req)) return reply(1, "Invalid OTP");
        double amount = number(transfer.getString("AMT"));
        service.move(member, "BAL", amount + number(transfer.getString("FEE")), "Refund of Money Transfer " + tid);
        JSONObject sender = senders.get(transfer.getString("CM"));
        sender.put("LIMIT", money(number(sender.getString("LIMIT")) + amount));
        transfer.put("ST", "Refunded");
        return reply(0, "Transaction " + tid + " Refunded Successfully");
    }
}
