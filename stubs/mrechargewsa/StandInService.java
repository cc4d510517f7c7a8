// Stand-in for the remote mRechargeWSA service (Service.asmx, DMRService.asmx, AppService.asmx, OtherService.asmx),
// which can't be had here. It keeps its state in memory, seeded from service-data.json beside this file, and answers
// each request from that state: a form post (field sRequest, the method in the path) or a SOAP 1.2 body, with the
// reply text holding {"MRRESP":{...}} as the app reads it. It also plays the SMS gateway: each OTP and password it
// sends is printed, and a test can read the last OTP sent to a mobile number.
package mrechargewsa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInService {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JSONObject company;
    private final JSONObject data;
    private final List<JSONObject> members = new ArrayList<>();
    private final Map<String, JSONObject> pgOrders = new HashMap<>();
    private final List<String> callRequests = new ArrayList<>();
    private final List<JSONObject> transactions = new ArrayList<>();
    private final List<JSONObject> ledger = new ArrayList<>();
    private final List<JSONObject> topupOrders = new ArrayList<>();
    private final List<JSONObject> vouchers = new ArrayList<>();
    private final MoneyTransfer moneyTransfer;
    private final Map<String, String> otps = new HashMap<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private int loginLogId = 1000;

    public StandInService(int port) throws IOException, JSONException {
        try (InputStream in = StandInService.class.getResourceAsStream("service-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            company = data.getJSONObject("company");
            JSONArray list = data.getJSONArray("members");
            for (int i = 0; i < list.length(); i++) members.add(list.getJSONObject(i));
            JSONArray orders = data.getJSONArray("topupOrders");
            for (int i = 0; i < orders.length(); i++) topupOrders.add(order(orders.getJSONObject(i)));
            moneyTransfer = new MoneyTransfer(this, data);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        boolean soap = !body.startsWith("sRequest=");
        String method, request;
        if (soap) {
            Matcher m = Pattern.compile("Body>\\s*<(\\w+)").matcher(body);
            method = m.find() ? m.group(1) : "";
            request = unescape(field(body, "sRequest"));
        } else {
            method = path.substring(path.lastIndexOf('/') + 1);
            request = URLDecoder.decode(body.substring("sRequest=".length()), "UTF-8");
        }
        String json;
        try {
            Map<String, String> fields = fields(request);
            fields.put("SOAPMETHOD", method);
            json = answer(fields).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        System.out.println("[stand-in service] " + method + " " + request + "\n  -> " + json);
        // The JSON text goes into the XML reply without escaping, so an & or < in any value is
        // sent as it is. An ASMX service escapes the string it returns.
        String reply = soap
                ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
                + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + json + "</" + method + "Result></"
                + method + "Response></soap:Body></soap:Envelope>"
                : "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + json + "</string>";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", soap ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> fields(String request) {
        Map<String, String> map = new HashMap<>();
        Matcher m = FIELD.matcher(field(request, "MRREQ"));
        while (m.find()) map.put(m.group(1), unescape(m.group(2)));
        return map;
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private synchronized JSONObject answer(Map<String, String> req) throws JSONException {
        String type = req.getOrDefault("REQTYPE", "");
        if (type.equals("LOGIN")) return login(req);
        if (type.equals("FORPAS")) return forgotPassword(req);
        if (type.equals("MENQ")) return enquiry(req);
        if (type.equals("MREG")) return register(req);
        JSONObject member = member(req.get("MOBILENO"), req.get("SMSPWD"));
        if (member == null) return reply(1, "Invalid Mobile No or SMS Pin");
        if (MoneyTransfer.OPERATIONS.containsKey(type)) return moneyTransfer.answer(MoneyTransfer.OPERATIONS.get(type), member, req);
        switch (type) {
            case "VOTP":
                if (!req.getOrDefault("OTP", "").equals(otps.get(member.getString("MOBNO")))) return reply(1, "Invalid OTP");
                otps.remove(member.getString("MOBNO"));
                return reply(0, "OTP Verified Successfully");
            case "MDI":
                member.put("DEVID", req.getOrDefault("DEVID", ""));
                return reply(0, "Device Mapped Successfully");
            case "GSTL":
                return reply(0, rows(data.getJSONArray("states")));
            case "GPL":
                return reply(0, rows(data.getJSONArray("patterns")));
            case "GGL":
                return reply(0, rows(data.getJSONArray("groups")));
            case "GPM":
                return reply(0, rows(data.getJSONArray("paymentModes")));
            case "GSL":
                return reply(0, rows(data.getJSONArray("services")));
            case "GML":
                return memberList(member);
            case "EMP":
                if (byKey(data.getJSONArray("states"), "STID", req.get("STID")) == null) return reply(1, "Invalid State");
                member.put("FNAME", req.get("FNAME")).put("LNAME", req.get("LNAME")).put("ADD", req.get("ADD"))
                        .put("PCN", req.get("PANNO")).put("AN", req.get("AADHARNO")).put("STID", Integer.parseInt(req.get("STID"))).put("PC", req.get("PC"));
                return reply(0, "Profile Updated Successfully");
            case "MPU":
                if (req.getOrDefault("IMG", "").isEmpty()) return reply(1, "Invalid Image");
                member.put("PHOTO", req.get("IMG"));
                return reply(0, "Photo Uploaded Successfully");
            case "CHMOB":
                if (!member.getString("MOBNO").equals(req.get("OLDMOB"))) return reply(1, "Invalid Old Mobile No");
                for (JSONObject m : members) if (m.getString("MOBNO").equals(req.get("NEWMOB"))) return reply(1, "Mobile No Already Registered");
                member.put("MOBNO", req.get("NEWMOB"));
                return reply(0, "Mobile No Changed Successfully");
            case "CHPAS":
                if (!member.getString("PWD").equals(req.get("OLDPWD"))) return reply(1, "Invalid Old Password");
                member.put("PWD", req.get("NEWPWD"));
                return reply(0, "Password Changed Successfully");
            case "CHPIN":
                member.put("SMSPWD", req.get("NEWPWD"));
                return reply(0, "SMS Pin Changed Successfully");
            case "GNOTI": {
                JSONArray notices = data.getJSONObject("notifications").optJSONArray(member.getString("MEMBERID"));
                return notices == null ? reply(1, "No Notification Found") : reply(0, rows(notices));
            }
            case "CTC":
                return reply(0, "You will get a call from our Customer Care on " + member.getString("MOBNO") + ". Do you want to continue?");
            case "CTCR":
                callRequests.add(member.getString("MOBNO"));
                return reply(0, "Your Call Request is Registered, you will get a call shortly");
            case "MRCH":
                return recharge(member, req, 1, req.get("CMOBNO"));
            case "DRCH":
                return recharge(member, req, 2, req.get("CID"));
            case "PPB":
                return recharge(member, req, 3, req.get("CMOBNO"));
            case "GPROD": {
                JSONArray offers = data.getJSONObject("offers").optJSONArray(req.getOrDefault("SERID", ""));
                return offers == null ? reply(1, "No Offer Found") : reply(0, rows(offers));
            }
            case "GDID": {
                JSONObject info = data.getJSONObject("dthInfo").optJSONObject(req.getOrDefault("SERID", ""));
                if (info == null) return reply(1, "Customer Info Not Available");
                return reply(0, new JSONObject(info.toString()).put("F1", "Customer Id : " + req.get("MOBILE")));
            }
            case "UBGFL":
                return wrap(new JSONObject().put("STCODE", 0).put("STMSG", rows(billFields(req.get("SID")))).put("ISVBE", 1));
            case "UBGML": {
                JSONArray masters = data.getJSONObject("billMasters").optJSONArray(req.getOrDefault("FID", ""));
                return masters == null ? reply(1, "No Data Found") : reply(0, rows(masters));
            }
            case "UBVB":
            case "UBBP":
                return bill(member, req, type.equals("UBBP"));
            case "TRNREP":
                return rows(transactions, member, req, "SMSCODE", "SERSMSCODE", "STATUS", "STATUS");
            case "LEDGER": {
                JSONObject whose = req.getOrDefault("MEMBERCODE", "").isEmpty() ? member : below(member, req.get("MEMBERCODE"));
                if (whose == null) return reply(1, "Invalid Member");
                return rows(ledger, whose, req, "WT", "WT", null, null);
            }
            case "TRL":
                return rows(topupOrders, member, req, "ST", "ST", null, null);
            case "GTL": {
                List<JSONObject> given = new ArrayList<>();
                for (JSONObject o : topupOrders) {
                    JSONObject to = byId(o.getString("MEMBERID"));
                    if (o.getString("TOID").equals(member.getString("MEMBERID")) && (o.getInt("ST") == 1 || o.getInt("ST") == 5)
                            && (req.getOrDefault("MEMBERCODE", "").isEmpty() || to.getString("MEMBERCODE").equals(req.get("MEMBERCODE"))))
                        given.add(new JSONObject(o.toString()).put("FIRMNAME", to.getString("FIRM")).put("MEMBERCODE", to.getString("MEMBERCODE")));
                }
                return rows(given, null, req, null, null, null, null);
            }
            case "GBL": {
                JSONArray banks = data.getJSONObject("bankAccounts").optJSONArray("2".equals(req.get("TYPE")) ? member.getString("PARENTID") : "0");
                return banks == null ? reply(1, "Bank Not Found") : reply(0, rows(banks));
            }
            case "TPR":
                return topupRequest(member, req);
            case "GTRL": {
                List<JSONObject> pending = new ArrayList<>();
                for (JSONObject o : topupOrders) {
                    if (!o.getString("TOID").equals(member.getString("MEMBERID")) || o.getInt("ST") != 0) continue;
                    JSONObject from = byId(o.getString("MEMBERID"));
                    pending.add(new JSONObject(o.toString()).put("FIRMNAME", from.getString("FIRM")).put("MEMBERCODE", from.getString("MEMBERCODE")));
                }
                return rows(pending, null, req, null, null, null, null);
            }
            case "TRA":
                return topupAction(member, req);
            case "TOPUP":
                return topupTransfer(member, req);
            case "MVE": {
                JSONObject to = below(member, req.getOrDefault("MEMBERCODE", ""));
                if (to == null) return reply(1, "Invalid Member");
                if (number(req.get("AMOUNT")) <= 0) return reply(1, "Invalid Amount");
                voucher(member, to, req.get("WT"), number(req.get("AMOUNT")), req.get("REFNO"), req.get("VDATE"), req.get("REMARKS"));
                return reply(0, "Voucher Entry Saved Successfully");
            }
            case "VREP": {
                JSONArray list = new JSONArray();
                for (JSONObject v : vouchers) {
                    if (v.getString("BYID").equals(member.getString("MEMBERID")) && inDays(v.getLong("TIME"), req.get("FDT"), req.get("TDT"))
                            && listed(v.getString("WT"), req.get("WT")) && listed(v.getString("MEMBERCODE"), req.get("MEMBERCODE"))) list.put(v);
                }
                return list.length() == 0 ? reply(1, "Voucher Not Found") : reply(0, rows(list));
            }
            case "DVE":
                for (JSONObject v : vouchers) {
                    if (v.getString("VOUCHERNO").equals(req.get("VNO")) && v.getString("BYID").equals(member.getString("MEMBERID"))) {
                        vouchers.remove(v);
                        return reply(0, "Voucher " + req.get("VNO") + " Deleted Successfully");
                    }
                }
                return reply(1, "Voucher Not Found");
            case "TRE":
                return reverseTopup(member, req);
            case "GDM": {
                String pattern = req.getOrDefault("PATID", "0");
                if (pattern.equals("0")) pattern = byKey(data.getJSONArray("patterns"), "PATTERNNAME", member.getString("PATTERN")).getString("PATTERNID");
                JSONArray discounts = data.getJSONObject("discounts").optJSONArray(pattern);
                return discounts == null ? reply(1, "Transaction Not Found") : reply(0, rows(discounts));
            }
            case "MO":
                return outstanding(member, req);
            case "EBPGCHG":
                return paymentCharge(member, req);
            case "EBPGTRN":
                return paymentUpdate(member, req);
            default:
                return reply(1, "Invalid Request Type " + type);
        }
    }

    private JSONObject login(Map<String, String> req) throws JSONException {
        JSONObject member = null;
        for (JSONObject m : members) if (m.getString("USERID").equalsIgnoreCase(req.getOrDefault("USERID", ""))) member = m;
        if (member == null || !member.getString("PWD").equals(req.get("PWD"))) return reply(1, "Invalid User ID or Password");
        JSONObject resp = new JSONObject().put("STCODE", 0).put("STMSG", "Login Successful");
        for (JSONObject source : new JSONObject[]{company, member}) {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("USERID") && !key.equals("PWD")) resp.put(key, source.get(key));
            }
        }
        JSONObject parent = byId(member.getString("PARENTID"));
        resp.put("PARENTFIRM", parent == null ? "" : parent.getString("FIRM"));
        resp.put("PARENTNAME", parent == null ? "" : parent.getString("FNAME") + " " + parent.getString("LNAME"));
        resp.put("PARENTMOBILE", parent == null ? "" : parent.getString("MOBNO"));
        resp.put("LOGINLOGID", String.valueOf(++loginLogId));
        resp.put("OTP", "1".equals(req.get("OTP")) ? 1 : 0);
        if ("1".equals(req.get("OTP"))) sendOtp(member.getString("MOBNO"));
        return wrap(resp);
    }

    private JSONObject forgotPassword(Map<String, String> req) throws JSONException {
        JSONObject member = member(req.get("MOBILENO"), req.get("SMSPWD"));
        if (member == null) return reply(1, "Invalid Mobile No or SMS Pin");
        sms(member.getString("MOBNO"), "Your password is " + member.getString("PWD"));
        return reply(0, "Password has been sent to your registered Mobile No");
    }

    private JSONObject enquiry(Map<String, String> req) throws JSONException {
        if ("0".equals(req.get("MTYPE"))) return reply(1, "Select Member Type");
        if (!req.getOrDefault("MOBILE", "").matches("\\d{10}")) return reply(1, "Invalid Mobile No");
        enquiries.add(req);
        return reply(0, "Thank you for your enquiry, we will contact you shortly");
    }

    private JSONObject recharge(JSONObject member, Map<String, String> req, int serviceType, String customer) throws JSONException {
        JSONObject service = byKey(data.getJSONArray("services"), "SMSCODE", req.getOrDefault("OPCODE", ""));
        if (service == null || service.getInt("SERVICETYPE") != serviceType) return reply(1, "Invalid Operator");
        if (serviceType == 1 && !customer.matches("\\d{10}")) return reply(1, "Invalid Mobile No");
        return pay(member, service, customer, number(req.get("AMT")), "Recharge");
    }

    private JSONArray billFields(String serviceId) throws JSONException {
        JSONObject fields = data.getJSONObject("billFields");
        return fields.has(serviceId) ? fields.getJSONArray(serviceId) : fields.getJSONArray("default");
    }

    // a bill's amount comes from its customer number; paying it takes the amount field's value
    private JSONObject bill(JSONObject member, Map<String, String> req, boolean pay) throws JSONException {
        JSONObject service = byKey(data.getJSONArray("services"), "SERVICEID", req.getOrDefault("SID", ""));
        if (service == null) return reply(1, "Invalid Service");
        Map<String, String> values = new HashMap<>();
        for (String pair : req.getOrDefault("DATA", "").split("\\$")) {
            String[] kv = pair.split("\\|", 2);
            values.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String customer = "";
        double amount = 0;
        JSONArray fields = billFields(service.getString("SERVICEID"));
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            String value = values.getOrDefault(field.getString("FLDID"), "");
            if (field.getInt("ISMND") == 1 && field.getInt("ISAF") == 0 && value.isEmpty()) return reply(1, "Enter " + field.getString("FLDNAME"));
            if (field.getInt("ISPF") == 1) customer = value;
            if (field.getInt("ISAF") == 1) amount = number(value);
        }
        if (pay) return pay(member, service, customer, amount, "Bill Payment");
        String digits = customer.replaceAll("\\D", "");
        long seed = digits.isEmpty() ? customer.hashCode() : Long.parseLong(digits.substring(Math.max(0, digits.length() - 15)));
        String due = money(100 + Math.abs(seed % 4900));
        JSONObject details = new JSONObject().put("Customer-Name", "Consumer " + customer).put("Bill-Amount", due).put("Due-Date", "15th of this month");
        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", details).put("BAMT", due));
    }

    private JSONObject pay(JSONObject member, JSONObject service, String customer, double amount, String what) throws JSONException {
        if (amount <= 0) return reply(1, "Invalid Amount");
        if (amount > number(member.getString("BAL"))) return reply(1, "Insufficient Balance");
        String trnNo = String.valueOf(5000001 + transactions.size());
        move(member, "BAL", -amount, what + " " + service.getString("SERVICENAME") + " " + customer + " TRN " + trnNo);
        transactions.add(new JSONObject().put("MEMBERID", member.getString("MEMBERID")).put("TIME", System.currentTimeMillis())
                .put("TRNNO", trnNo).put("TRNDATE", now()).put("SERVICENAME", service.getString("SERVICENAME"))
                .put("CUSTOMERMOBILE", customer).put("AMOUNT", money(amount)).put("STATUSTEXT", "Success").put("STATUS", 1)
                .put("SERVICETYPE", service.getInt("SERVICETYPE")).put("OPRID", "OP" + trnNo).put("SERVICEID", service.getString("SERVICEID"))
                .put("SMSCODE", service.getString("SMSCODE")).put("RTDP", "0.00").put("RTDR", "0.00"));
        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", what + " Successful, TRN No : " + trnNo).put("BALANCE", member.getString("BAL")));
    }

    // changes a wallet's balance and writes the ledger entry
    void move(JSONObject member, String wallet, double delta, String particulars) throws JSONException {
        String balance = money(number(member.getString(wallet)) + delta);
        member.put(wallet, balance);
        ledger.add(new JSONObject().put("MEMBERID", member.getString("MEMBERID")).put("WT", wallet.equals("BAL") ? 1 : 2)
                .put("TIME", System.currentTimeMillis()).put("TRNDATE", now()).put("PARTICULARS", particulars)
                .put("CRAMT", delta > 0 ? money(delta) : "0.00").put("DRAMT", delta < 0 ? money(-delta) : "0.00").put("BALANCE", balance));
    }

    // a seeded topup order, dated when the service starts
    private JSONObject order(JSONObject o) throws JSONException {
        JSONObject to = byId(o.getString("TOID"));
        boolean accepted = o.getInt("ST") == 1;
        return o.put("TIME", System.currentTimeMillis()).put("ORDERDATE", now()).put("TOPUPDATE", accepted ? now() : "")
                .put("TOPUPAMT", o.getString("ORDERAMT")).put("TOPUPBY", to == null ? "Admin" : to.getString("FIRM"))
                .put("WTN", o.getInt("WT") == 2 ? "DMR Wallet" : "Regular Wallet").put("STATUS", status(o.getInt("ST")))
                .put("DISCPER", 0.0).put("DISCRS", 0.0);
    }

    private static String status(int st) {
        return st == 0 ? "Pending" : st == 1 ? "Accepted" : st == 5 ? "Reversed" : "Rejected";
    }

    // the records of one member (or all given ones) within the request's FDT..TDT days, and the listed codes of two fields
    private JSONObject rows(List<JSONObject> records, JSONObject member, Map<String, String> req, String field, String param,
                            String field2, String param2) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : records) {
            if (member != null && !r.getString("MEMBERID").equals(member.getString("MEMBERID"))) continue;
            if (!inDays(r.getLong("TIME"), req.get("FDT"), req.get("TDT"))) continue;
            if (field != null && !listed(r.getString(field), req.get(param))) continue;
            if (field2 != null && !listed(r.getString(field2), req.get(param2))) continue;
            list.put(r);
        }
        return list.length() == 0 ? reply(1, "Transaction Not Found") : reply(0, rows(list));
    }

    static boolean listed(String value, String list) {
        return list == null || list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    static boolean inDays(long time, String from, String to) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("d/M/yyyy", Locale.US);
            return time >= day.parse(from).getTime() && time < day.parse(to).getTime() + 86400000L;
        } catch (Exception e) {
            return true;
        }
    }

    private JSONObject below(JSONObject parent, String memberCode) throws JSONException {
        for (JSONObject m : members) {
            if (m.getString("MEMBERCODE").equals(memberCode) && m.getString("PARENTID").equals(parent.getString("MEMBERID"))) return m;
        }
        return null;
    }

    private JSONObject outstanding(JSONObject member, Map<String, String> req) throws JSONException {
        String wallet = "2".equals(req.get("WT")) ? "DMRBAL" : "BAL";
        if (!req.getOrDefault("MCODE", "").isEmpty()) {
            JSONObject m = below(member, req.get("MCODE"));
            if (m == null) return reply(1, "Invalid Member");
            return reply(0, new JSONObject().put("FIRMNAME", m.getString("FIRM")).put("BAL", m.getString(wallet)).put("OUTSTANDING", m.getString("OS")));
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : members) {
            if (!m.getString("PARENTID").equals(member.getString("MEMBERID"))) continue;
            double refill = 0, received = 0, debit = 0;
            for (JSONObject o : topupOrders) if (o.getString("MEMBERID").equals(m.getString("MEMBERID"))) refill += number(o.getString("TOPUPAMT"));
            for (JSONObject e : ledger) {
                if (!e.getString("MEMBERID").equals(m.getString("MEMBERID"))) continue;
                received += number(e.getString("CRAMT"));
                debit += number(e.getString("DRAMT"));
            }
            list.put(new JSONObject().put("MEMBERID", Long.parseLong(m.getString("MEMBERID"))).put("FIRMNAME", m.getString("FIRM"))
                    .put("MNAME", m.getString("FNAME") + " " + m.getString("LNAME")).put("MOBILE", m.getString("MOBNO"))
                    .put("MEMBERCODE", m.getString("MEMBERCODE")).put("DMRBAL", number(m.getString("DMRBAL"))).put("BALANCE", number(m.getString("BAL")))
                    .put("COMM", number(m.getString("COMM"))).put("REFILL", refill).put("RECEIVED", received).put("DEBIT", debit)
                    .put("OUTSTANDING", number(m.getString("OS"))));
        }
        return list.length() == 0 ? reply(1, "Transaction Not Found") : reply(0, rows(list));
    }

    private JSONObject topupRequest(JSONObject member, Map<String, String> req) throws JSONException {
        double amount = number(req.get("AMOUNT"));
        if (amount <= 0) return reply(1, "Invalid Amount");
        JSONArray modes = data.getJSONArray("paymentModes");
        int mode = (int) number(req.get("PAYMODE"));
        if (mode < 1 || mode > modes.length()) return reply(1, "Invalid Payment Mode");
        String toId = "1".equals(req.get("OT")) ? member.getString("PARENTID") : "0";
        JSONArray banks = data.getJSONObject("bankAccounts").optJSONArray(toId);
        JSONObject bank = banks == null ? null : byKey(banks, "BANKID", req.getOrDefault("BID", ""));
        int orderId = topupOrders.size() + 1;
        topupOrders.add(order(new JSONObject().put("ORDERID", orderId).put("MEMBERID", member.getString("MEMBERID")).put("TOID", toId)
                .put("ORDERAMT", money(amount)).put("PAYMENTMODE", modes.getJSONObject(mode - 1).getString("NAME"))
                .put("BANKNAME", bank == null ? "" : bank.getString("BANKNAME")).put("WT", (int) number(req.get("WT"))).put("ST", 0)
                .put("REM", req.get("REM")).put("REFNO", req.get("REFNO")).put("RECEIPT", req.getOrDefault("FI", ""))));
        return reply(0, "Topup Request Sent Successfully, Order No : " + orderId);
    }

    // the approver accepts (moves the amount to the requester's wallet) or rejects a pending order
    private JSONObject topupAction(JSONObject member, Map<String, String> req) throws JSONException {
        JSONObject order = null;
        for (JSONObject o : topupOrders) if (String.valueOf(o.getInt("ORDERID")).equals(req.get("ORDERID"))) order = o;
        if (order == null || !order.getString("TOID").equals(member.getString("MEMBERID")) || order.getInt("ST") != 0) return reply(1, "Invalid Order");
        if ("9".equals(req.get("ACTION"))) {
            order.put("ST", 9).put("STATUS", status(9)).put("REM", req.get("REM"));
            return reply(0, "Topup Request Rejected");
        }
        double amount = number(req.get("AMOUNT"));
        if (amount <= 0) return reply(1, "Invalid Amount");
        if (amount > number(member.getString("BAL"))) return reply(1, "Insufficient Balance");
        JSONObject from = byId(order.getString("MEMBERID"));
        move(member, "BAL", -amount, "Topup to " + from.getString("FIRM") + ", Order " + order.getInt("ORDERID"));
        move(from, order.getInt("WT") == 2 ? "DMRBAL" : "BAL", amount, "Topup from " + member.getString("FIRM") + ", Order " + order.getInt("ORDERID"));
        order.put("ST", 1).put("STATUS", status(1)).put("TOPUPAMT", money(amount)).put("TOPUPDATE", now()).put("REM", req.get("REM"));
        return reply(0, "Topup Request Accepted Successfully");
    }

    private JSONObject topupTransfer(JSONObject member, Map<String, String> req) throws JSONException {
        JSONObject to = below(member, req.getOrDefault("MEMBERCODE", ""));
        if (to == null) return reply(1, "Invalid Member");
        double amount = number(req.get("AMOUNT"));
        if (amount <= 0) return reply(1, "Invalid Amount");
        if (amount > number(member.getString("BAL"))) return reply(1, "Insufficient Balance");
        String wt = "2".equals(req.get("WT")) ? "2" : "1";
        int orderId = topupOrders.size() + 1;
        move(member, "BAL", -amount, "Topup to " + to.getString("FIRM") + ", Order " + orderId);
        move(to, wt.equals("2") ? "DMRBAL" : "BAL", amount, "Topup from " + member.getString("FIRM") + ", Order " + orderId);
        topupOrders.add(order(new JSONObject().put("ORDERID", orderId).put("MEMBERID", to.getString("MEMBERID")).put("TOID", member.getString("MEMBERID"))
                .put("ORDERAMT", money(amount)).put("PAYMENTMODE", "Topup Transfer").put("BANKNAME", "").put("WT", Integer.parseInt(wt))
                .put("ST", 1).put("REM", req.get("REMARK"))));
        if ("1".equals(req.get("GV"))) voucher(member, to, wt, amount, "", new SimpleDateFormat("d/M/yyyy", Locale.US).format(new Date()), req.get("REMARK"));
        return reply(0, "Topup Transfer of " + money(amount) + " to " + to.getString("FIRM") + " Successful");
    }

    private void voucher(JSONObject by, JSONObject to, String wt, double amount, String refNo, String date, String remarks) throws JSONException {
        int last = 0;
        for (JSONObject v : vouchers) last = Math.max(last, Integer.parseInt(v.getString("VOUCHERNO")));
        vouchers.add(new JSONObject().put("VOUCHERNO", String.valueOf(Math.max(last + 1, 9001))).put("BYID", by.getString("MEMBERID"))
                .put("MEMBERCODE", to.getString("MEMBERCODE")).put("FIRMNAME", to.getString("FIRM")).put("WT", wt)
                .put("VOUCHERDATE", date).put("REFNO", refNo).put("AMOUNT", money(amount)).put("REMARKS", remarks)
                .put("TIME", System.currentTimeMillis()));
    }

    // takes an accepted topup back from the member it went to
    private JSONObject reverseTopup(JSONObject member, Map<String, String> req) throws JSONException {
        JSONObject order = null;
        for (JSONObject o : topupOrders) if (String.valueOf(o.getInt("ORDERID")).equals(req.get("OI"))) order = o;
        if (order == null || !order.getString("TOID").equals(member.getString("MEMBERID")) || order.getInt("ST") != 1) return reply(1, "Invalid Order");
        if (req.getOrDefault("REM", "").trim().isEmpty()) return reply(1, "Enter Remarks");
        JSONObject to = byId(order.getString("MEMBERID"));
        String wallet = order.getInt("WT") == 2 ? "DMRBAL" : "BAL";
        double amount = number(order.getString("TOPUPAMT"));
        if (amount > number(to.getString(wallet))) return reply(1, "Insufficient Balance in Member Wallet");
        move(to, wallet, -amount, "Topup Reversed, Order " + order.getInt("ORDERID") + " : " + req.get("REM"));
        move(member, "BAL", amount, "Topup Reversed from " + to.getString("FIRM") + ", Order " + order.getInt("ORDERID"));
        order.put("ST", 5).put("STATUS", status(5));
        return wrap(new JSONObject().put("STCODE", 0).put("STMSG", "Topup Reversed Successfully").put("BALANCE", member.getString("BAL"))
                .put("DISCOUNT", member.getString("COMM")).put("OS", member.getString("OS")));
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    private JSONObject register(Map<String, String> req) throws JSONException {
        JSONObject parent = byId(req.getOrDefault("REGBY", ""));
        if (parent == null) return reply(1, "Invalid Registration Request");
        if (!req.getOrDefault("MOBILE", "").matches("\\d{10}")) return reply(1, "Invalid Mobile No");
        for (JSONObject m : members) if (m.getString("MOBNO").equals(req.get("MOBILE"))) return reply(1, "Mobile No Already Registered");
        JSONObject pattern = byKey(data.getJSONArray("patterns"), "PATTERNID", req.get("PATTERNID"));
        if (pattern == null) return reply(1, "Invalid Pattern");
        int id = 0;
        for (JSONObject m : members) id = Math.max(id, Integer.parseInt(m.getString("MEMBERID")));
        JSONObject member = new JSONObject(parent.toString());
        member.remove("DEVID");
        member.put("USERID", req.get("MOBILE")).put("PWD", String.format("%06d", random.nextInt(1000000)))
                .put("MOBNO", req.get("MOBILE")).put("SMSPWD", String.format("%04d", random.nextInt(10000)))
                .put("MEMBERID", String.valueOf(id + 1)).put("MEMBERCODE", "M" + (id + 1))
                .put("MEMBERTYPE", parent.getInt("MEMBERTYPE") + 1).put("PARENTID", parent.getString("MEMBERID"))
                .put("FIRM", req.get("FIRM")).put("FNAME", req.get("FNAME")).put("LNAME", req.get("LNAME"))
                .put("EMAIL", req.get("EMAIL")).put("ADD", "").put("CITY", "").put("BDATE", "")
                .put("PATTERN", pattern.getString("PATTERNNAME")).put("PCN", req.get("PANNO")).put("AN", req.get("AADHARNO"))
                .put("STID", Integer.parseInt(req.getOrDefault("STID", "0"))).put("PC", req.get("PC"))
                .put("BAL", "0.00").put("DMRBAL", "0.00").put("COMM", "0.00").put("OS", "0.00");
        members.add(member);
        sms(member.getString("MOBNO"), "Welcome, your User ID is " + member.getString("USERID") + ", Password "
                + member.getString("PWD") + " and SMS Pin " + member.getString("SMSPWD"));
        return reply(0, "Member Registered Successfully, login details are sent on the Mobile No");
    }

    private JSONObject memberList(JSONObject parent) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject m : members) {
            if (!m.getString("PARENTID").equals(parent.getString("MEMBERID"))) continue;
            list.put(new JSONObject().put("MEMBERID", Long.parseLong(m.getString("MEMBERID"))).put("FIRMNAME", m.getString("FIRM"))
                    .put("MEMBERNAME", m.getString("FNAME") + " " + m.getString("LNAME")).put("MOBILENO", m.getString("MOBNO"))
                    .put("MEMBERCODE", m.getString("MEMBERCODE")).put("DMRBAL", m.getString("DMRBAL"))
                    .put("BALANCE", m.getString("BAL")).put("COMMISSION", Double.parseDouble(m.getString("COMM"))));
        }
        return list.length() == 0 ? reply(1, "No Member Found") : reply(0, rows(list));
    }

    private JSONObject paymentCharge(JSONObject member, Map<String, String> req) throws JSONException {
        double amount = number(req.get("TOPUPAMT"));
        JSONObject charges = data.getJSONObject("pgCharges");
        if (amount <= 0) return reply(1, "Invalid Amount");
        if (!charges.has(req.getOrDefault("PMODE", ""))) return reply(1, "Invalid Payment Mode");
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        pgOrders.put(key, new JSONObject().put("MEMBERID", member.getString("MEMBERID")).put("AMOUNT", amount)
                .put("WTYPE", req.getOrDefault("WTYPE", "1")));
        return reply(0, new JSONObject().put("ACCKEY", key).put("TRNAMT", money(amount))
                .put("TRNCHG", money(amount * charges.getDouble(req.get("PMODE")) / 100)));
    }

    // the payment page's answer: a paid order credits the chosen wallet
    private JSONObject paymentUpdate(JSONObject member, Map<String, String> req) throws JSONException {
        JSONObject payment;
        try {
            payment = new JSONObject(req.getOrDefault("RESPARA", ""));
        } catch (JSONException e) {
            return reply(1, "Payment Failed");
        }
        JSONObject order = pgOrders.remove(payment.optString("access_key"));
        if (order == null || !order.getString("MEMBERID").equals(member.getString("MEMBERID"))) return reply(1, "Invalid Transaction");
        if (!"0".equals(req.get("RC")) || !"success".equals(payment.optString("status"))) return reply(1, "Payment Failed");
        String wallet = order.getString("WTYPE").equals("2") ? "DMRBAL" : "BAL";
        move(member, wallet, order.getDouble("AMOUNT"), "Online Topup");
        JSONObject resp = new JSONObject().put("STCODE", 0).put("STMSG", "Wallet Topup of " + money(order.getDouble("AMOUNT")) + " Successful")
                .put("BALANCE", member.getString("BAL")).put("DISCOUNT", member.getString("COMM")).put("OS", member.getString("OS"));
        return wrap(resp);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static JSONObject byKey(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString(key).equals(value)) return list.getJSONObject(i);
        return null;
    }

    // a list comes back as an array, or as one object when it has one row
    static Object rows(JSONArray list) throws JSONException {
        return list.length() == 1 ? list.getJSONObject(0) : list;
    }

    private JSONObject member(String mobile, String smsPin) throws JSONException {
        for (JSONObject m : members) {
            if (m.getString("MOBNO").equals(mobile) && m.getString("SMSPWD").equals(smsPin)) return m;
        }
        return null;
    }

    private JSONObject byId(String id) throws JSONException {
        for (JSONObject m : members) if (m.getString("MEMBERID").equals(id)) return m;
        return null;
    }

    String sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        sms(mobile, "Your OTP is " + otp);
        return otp;
    }

    private static void sms(String mobile, String text) {
        System.out.println("[stand-in SMS to " + mobile + "] " + text);
    }

    static JSONObject reply(int code, Object message) throws JSONException {
        return wrap(new JSONObject().put("STCODE", code).put("STMSG", message));
    }

    static JSONObject wrap(JSONObject resp) throws JSONException {
        return new JSONObject().put("MRRESP", resp);
    }
}
