/*
 * Builds a new API client on every call, based at GlobalData.api_base_url, with Gson parsing the
 * JSON bodies and RxJava 2 wrapping calls as Observables. The base url is read when createAPI
 * runs, so it must be set before that.
 */
package utility.power.hitranslator.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import utility.power.hitranslator.utils.GlobalData;

public class RestAdapter {

    public static API createAPI() {
        return new Retrofit.Builder()
                .baseUrl(GlobalData.api_base_url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(API.class);
    }
}
