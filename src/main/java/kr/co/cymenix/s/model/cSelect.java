/*
 * Represents a selectable entry of four strings and a quantity, and can serialize itself to a JSON
 * string through getJson.
 */
package kr.co.cymenix.s.model;

import org.json.JSONObject;

public class cSelect {

    private String _key;
    private String _label;
    private String _value;
    private String _etc;
    private int _qty = 0;

    /**
     * Single-value form: the key is copied into label, value and etc, and qty is 0, so new
     * cSelect("A") yields "A" for all four strings.
     */
    public cSelect(final String key) {

        setKey(key);
        setLabel(key);
        setValue(key);
        setEtc(key);
        setQty(0);

    }

    public cSelect(final String key, final String label, final String value, final String etc, final int qty) {

        setKey(key);
        setLabel(label);
        setValue(value);
        setEtc(etc);
        setQty(qty);

    }

    public String getKey() {

        return _key;

    }

    public void setKey(final String key) {

        _key = key;

    }

    public String getLabel() {

        return _label;

    }

    public void setLabel(final String label) {

        _label = label;

    }

    public String getValue() {

        return _value;

    }

    public void setValue(final String value) {

        _value = value;

    }

    public String getEtc() {

        return _etc;

    }

    public void setEtc(final String etc) {

        _etc = etc;

    }

    public int getQty() {

        return _qty;

    }

    public void setQty(final int qty) {

        _qty = qty;

    }

    /**
     * Builds a fresh JSONObject on each call; a null string field is left out because org.json's
     * put with a null value removes the key, and any exception from put is ignored so the text of
     * whatever was added is still returned.
     */
    public String getJson() {

        final JSONObject json = new JSONObject();

        try {
            json.put("key", _key);
            json.put("label", _label);
            json.put("value", _value);
            json.put("etc", _etc);
            json.put("qty", _qty);
        } catch (Exception e) {}

        return json.toString();

    }

}
