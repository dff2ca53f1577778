/*
 * Presents an Association as a Map.Entry without copying it: getKey, getValue and setValue read
 * and write the wrapped Association, so a value set through either one shows up in both. Unlike
 * the Association's own methods, equals and hashCode here use both key and value.
 */
package banda.struct;

import java.io.Serializable;
import java.util.Map;

/**
 * MapEntry is a Map.Entry view of an Association. Reads and writes are forwarded
 * to the underlying Association.
 */
public class MapEntry
    implements Map.Entry, Serializable
    {

    private Association association;

    public final Object getKey () {
        return association.getKey();
        }

    public final Object getValue () {
        return association.getValue();
        }

    public boolean equals (Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
            }
        Object key   = getKey();
        Object value = getValue();
        Object oKey   = ((Map.Entry) object).getKey();
        Object oValue = ((Map.Entry) object).getValue();
        // Two nulls match, a null never matches a non-null, and otherwise equals decides; the
        // value test on the next line uses the same rule.
        boolean k = key   == oKey   || key   != null && oKey   != null && key.equals   (oKey);
        boolean v = value == oValue || value != null && oValue != null && value.equals (oValue);
        return k && v;
        }

    public int hashCode () {
        Object key   = getKey();
        Object value = getValue();
        int hcode = 0;
        hcode += key   != null ? key.hashCode()   :  0;
        // Key hash XOR value hash, with null counted as zero: a key hash of 6 and a value hash of
        // 3 give 6 ^ 3 = 5.
        hcode ^= value != null ? value.hashCode() :  0;
        return hcode;
        }

    public MapEntry (Association ass) {
        association = ass;
        }

    public final Object setValue (Object set) {
        return association.setValue (set);
        }

    }
