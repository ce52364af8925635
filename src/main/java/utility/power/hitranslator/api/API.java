package utility.power.hitranslator.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import utility.power.hitranslator.api.callback.ResponseLanguages;

/**
 * The translation server's API.
 */
public interface API {
    /**
     * Every language the server knows, named in the language ui.
     */
    @GET("getLangs")
    Observable<ResponseLanguages> getLanguages(@Query("key") String key, @Query("ui") String ui);
}
