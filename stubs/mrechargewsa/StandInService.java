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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInService {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JSONObject company;
    private final List<JSONObject> members = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private int loginLogId = 1000;

    public StandInService(int port) throws IOException, JSONException {
        try (InputStream in = StandInService.class.getResourceAsStream("service-data.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            company = data.getJSONObject("company");
            JSONArray list = data.getJSONArray("members");
            for (int i = 0; i < list.length(); i++) members.add(list.getJSONObject(i));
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
            json = answer(fields(request)).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        System.out.println("[stand-in service] " + method + " " + request + "\n  -> " + json);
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
        JSONObject member = member(req.get("MOBILENO"), req.get("SMSPWD"));
        if (member == null) return reply(1, "Invalid Mobile No or SMS Pin");
        switch (type) {
            case "VOTP":
                if (!req.getOrDefault("OTP", "").equals(otps.get(member.getString("MOBNO")))) return reply(1, "Invalid OTP");
                otps.remove(member.getString("MOBNO"));
                return reply(0, "OTP Verified Successfully");
            case "MDI":
                member.put("DEVID", req.getOrDefault("DEVID", ""));
                return reply(0, "Device Mapped Successfully");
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

    private void sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        sms(mobile, "Your OTP is " + otp);
    }

    private static void sms(String mobile, String text) {
        System.out.println("[stand-in SMS to " + mobile + "] " + text);
    }

    private static JSONObject reply(int code, Object message) throws JSONException {
        return wrap(new JSONObject().put("STCODE", code).put("STMSG", message));
    }

    private static JSONObject wrap(JSONObject resp) throws JSONException {
        return new JSONObject().put("MRRESP", resp);
    }
}
