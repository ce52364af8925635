/*
 * Holds static server settings that other classes read when they use them, plus two keyboard
 * helpers. One sets the window's soft input mode to keep the keyboard hidden. The other closes it
 * now for the window of a given field.
 */
package utility.power.hitranslator.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Settings of the servers the app talks to, and keyboard helpers.
 */
public class GlobalData {
    /** The languages API key; none is written here. */
    public static String final_key = "";
    /** Where the languages API is served; a run points it at its server. */
    public static String api_base_url = "http://localhost:8089/";
    /** The promotion list that the start screen loads. */
    public static String promo_url = "http://localhost:8089/promo.json";

    public static void hideSoftInput(Activity activity) {
        // Changes how the window treats the keyboard from now on, rather than closing one that is
        // already open.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void keyboardHidden(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field must be attached to a window, since its token names the window whose keyboard
        // is closed.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
