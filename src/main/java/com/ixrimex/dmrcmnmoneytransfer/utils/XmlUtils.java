package com.ixrimex.dmrcmnmoneytransfer.utils;

import android.util.Xml;

import androidx.core.util.Pair;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Reads the PID XML that a UIDAI RD (biometric capture) app hands back. */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Returns the {@code errCode} (first) and {@code errInfo} (second) attributes of the {@code <Resp>} element of a
     * {@code <PidData>} reply, e.g. {@code <PidData><Resp errCode="0" errInfo="Success" .../>...</PidData>}.
     * "0" is the success code. A missing {@code errInfo} gives "".
     *
     * @return null when the text is not well-formed XML or has no {@code <Resp>} element with an {@code errCode}.
     */
    public static Pair<String, String> getErrorDetails(String pidXml) {
        if (pidXml == null || pidXml.trim().isEmpty()) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(pidXml.trim()));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "Resp".equals(localName(parser.getName()))) {
                    String errCode = attribute(parser, "errCode");
                    if (errCode == null) {
                        return null;
                    }
                    String errInfo = attribute(parser, "errInfo");
                    return new Pair<>(errCode.trim(), errInfo == null ? "" : errInfo);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String attribute(XmlPullParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(localName(parser.getAttributeName(i)))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    private static String localName(String name) {
        if (name == null) {
            return null;
        }
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }
}
