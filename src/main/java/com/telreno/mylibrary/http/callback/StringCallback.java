package com.telreno.mylibrary.http.callback;

import okhttp3.Call;

/**
 * Receives the result of an OkHttpUtils request on the main thread; id is the request's id (0).
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
