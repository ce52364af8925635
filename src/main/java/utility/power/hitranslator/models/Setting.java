/*
 * Realm object for one setting, holding separate int and string values under a key. In this class
 * the key has only a setter and the string value only a getter, so they are filled or read
 * elsewhere.
 */
package utility.power.hitranslator.models;

import io.realm.RealmObject;

/**
 * A stored setting, found by its key, with an int and a string value.
 */
public class Setting extends RealmObject {
    private String setting_key;
    private int setting_int_values;
    private String setting_string_values;

    public void setSetting_key(String setting_key) {
        this.setting_key = setting_key;
    }

    public int getSetting_int_values() {
        return setting_int_values;
    }

    public void setSetting_int_values(int setting_int_values) {
        this.setting_int_values = setting_int_values;
    }

    public String getSetting_string_values() {
        return setting_string_values;
    }
}
