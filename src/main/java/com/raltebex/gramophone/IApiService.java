/*
 * Declares three GET calls, each returned unexecuted as a Retrofit Call whose Gson-parsed body is
 * a Jamendo ResultBean, a QQ QBean or a list of SoundBean.
 */
package com.raltebex.gramophone;

import com.raltebex.gramophone.model.QQMusic.QBean;
import com.raltebex.gramophone.model.SoundBean;
import com.raltebex.gramophone.model.jamendo.ResultBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the online sources; each is created against its own base URL by
 * NetworkManager.
 */
public interface IApiService {
    /**
     * The relative path resolves against the base URL, so under the Jamendo base, which ends in
     * "/", it becomes .../v3.0/tracks/ with the four query parameters appended.
     */
    @GET("tracks/")
    Call<ResultBean> getJamendoMusic(@Query("client_id") String clientId, @Query("limit") int limit, @Query("search") String query, @Query("offset") int offset);

    /**
     * format=json is fixed in the path, and the search text is appended as w.
     */
    @GET("soso/fcgi-bin/client_search_cp?format=json")
    Call<QBean> getQQMusic(@Query("w") String query);

    @GET("tracks")
    Call<List<SoundBean>> getSoundCloudGenre(@Query("client_id") String clientId, @Query("genres") String genre, @Query("limit") int limit);
}
