/*
 * Gson fills langs from the response body; it stays null when the body has no langs field.
 */
package utility.power.hitranslator.api.callback;

/**
 * The languages API's answer: {"langs": {code: name}}.
 */
public class ResponseLanguages {
    private LangsCode langs;

    public LangsCode getLangs() {
        return langs;
    }
}
