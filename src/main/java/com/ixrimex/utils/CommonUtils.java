/*
 * Builds SOAP 1.2 request text for a named web method.
 */
package com.ixrimex.utils;

import android.text.TextUtils;

public class CommonUtils {

    // SOAP 1.2 envelope carrying the request as the method's sRequest parameter
    public static String soapRequestdata(String strRequest, String methodName) {
        // htmlEncode escapes the request so any markup in it stays text inside sRequest, e.g.
        // "<a>" becomes "&lt;a&gt;"; methodName goes in unescaped and must be a valid XML name.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
                "<soap12:Body>" +
                "<" + methodName + " xmlns=\"http://tempuri.org/\">" +
                "<sRequest>" + TextUtils.htmlEncode(strRequest) + "</sRequest>" +
                "</" + methodName + ">" +
                "</soap12:Body>" +
                "</soap12:Envelope>";
    }
}
