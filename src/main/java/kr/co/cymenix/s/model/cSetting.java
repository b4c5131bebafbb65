/*
 * Holds one key and value pair of strings, set through the constructor and replaceable with
 * setters; neither is checked, so null or empty values are kept as given.
 */
package kr.co.cymenix.s.model;

public class cSetting {

    private String _key;
    private String _value;

    public cSetting(final String key, final String value) {

        setKey(key);
        setValue(value);

    }

    public String getKey() {

        return _key;

    }

    public void setKey(final String key) {

        _key = key;

    }

    public String getValue() {

        return _value;

    }

    public void setValue(final String value) {

        _value = value;

    }

}
