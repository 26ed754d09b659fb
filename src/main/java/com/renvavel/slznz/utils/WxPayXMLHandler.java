/*
 * SAX handler that collects each element's text into one buffer and, when the element ends, copies
 * the text into the bean by element name.
 */
package com.renvavel.slznz.utils;

import com.renvavel.slznz.bean.WxPayBean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a WxPayBean from the XML answer of WeChat's unified order (return_code, appid, mch_id,
 * prepay_id, nonce_str, sign); the pay request's time stamp is the time of reading.
 */
public class WxPayXMLHandler extends DefaultHandler {

    private WxPayBean bean;
    private StringBuilder text = new StringBuilder();

    public WxPayXMLHandler(WxPayBean bean) {
        this.bean = bean;
    }

    @Override
    public void startDocument() {
        // The timestamp is in seconds and is set once, when parsing begins.
        bean.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clears the buffer so it holds only this element's text. Container elements clear it too.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may deliver one element's text in several chunks, so they are appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        // localName is empty when the parser is not namespace-aware, so qName is used instead.
        switch (localName.length() > 0 ? localName : qName) {
            case "return_code":
                bean.setReturn_code(value);
                break;
            case "appid":
                bean.setAppid(value);
                break;
            case "mch_id":
                // The mch_id value is stored as the bean's partnerid.
                bean.setPartnerid(value);
                break;
            case "prepay_id":
                bean.setPrepayid(value);
                break;
            case "nonce_str":
                bean.setNoncestr(value);
                break;
            case "sign":
                bean.setSign(value);
                break;
            // All other elements are ignored.
            default:
                break;
        }
    }
}
