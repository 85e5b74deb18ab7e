package com.quatero.indianhistorynotes.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// The Google Apps Script web app that publishes a sheet: {"<sheet>": [ {header: value, ...}, ... ]}
public interface ReceiveDataInterface {

    @GET("exec")
    Call<JsonObject> getData(@Query("id") String spreadsheetId, @Query("sheet") String sheetName);
}
