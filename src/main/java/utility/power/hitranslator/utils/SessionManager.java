/*
 * Lazily created singleton over the "session" shared preferences. The preferences are fetched from
 * the application context on each call, so they are reachable only after
 * HiTranslatorApplication.onCreate. It reads the stored language list and reads and writes the int
 * under number_open_language, which is 0 until first saved.
 */
package utility.power.hitranslator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import utility.power.hitranslator.HiTranslatorApplication;
import utility.power.hitranslator.models.LanguageModel;

/**
 * Values kept across openings, in the app's shared preferences "session".
 */
public class SessionManager {
    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return HiTranslatorApplication.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * The stored language list (JSON under "languages"), or null when none is stored.
     */
    public List<LanguageModel> getLanguages() {
        // The TypeToken carries the element type, so Gson rebuilds a List of LanguageModel rather
        // than one of generic maps.
        return new Gson().fromJson(preferences().getString("languages", null),
                new TypeToken<List<LanguageModel>>() {
                }.getType());
    }

    public int getNumberOpenLanguage() {
        return preferences().getInt("number_open_language", 0);
    }

    public void saveNumberOpenLanguage(int number) {
        // apply writes to disk in the background, while a read right after already sees the new
        // value.
        preferences().edit().putInt("number_open_language", number).apply();
    }
}
