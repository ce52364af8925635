/*
 * Plain value for one picker row. Name and code are fixed at construction, while checked starts
 * false and changes as rows are picked.
 */
package utility.power.hitranslator.models;

/**
 * A language of the picker: its name, its code and whether its row is checked.
 */
public class LanguageModel {
    private String name;
    private String code;
    private boolean checked;

    public LanguageModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
