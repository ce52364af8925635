/*
 * Stores the application context in a static field when the app starts and initialises Realm.
 * Later Realm and preference calls therefore depend on onCreate having run first.
 */
package utility.power.hitranslator;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * Opens the Realm and keeps the application context for classes built without one.
 */
public class HiTranslatorApplication extends Application {
    /**
     * Null until onCreate runs; SessionManager reads it to reach its preferences.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Realm.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
