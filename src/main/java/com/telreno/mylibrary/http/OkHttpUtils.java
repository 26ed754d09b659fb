/*
 * Wraps one OkHttpClient in small fluent builders. A caller picks get() or postString(), sets url
 * (and content for a POST), calls build() to get a RequestCall, and then calls execute with a
 * StringCallback. The request runs on OkHttp's background threads. Every outcome, success or
 * failure, is posted to a main-looper Handler before the callback sees it, so callback code may
 * update views.
 */
package com.telreno.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.telreno.mylibrary.http.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request builders over one shared OkHttpClient: get() and postString(), then url(), build() and
 * execute(callback). Results reach the callback on the main thread.
 */
public class OkHttpUtils {

    /**
     * Naming the charset in the media type makes OkHttp encode the string body as UTF-8.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    /**
     * Created once when the class loads and shared by every request, so all calls reuse one
     * connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** A GET request. */
    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            // url must be set before build. Request.Builder throws here, not through the callback,
            // on a null or malformed URL.
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    /** A POST request whose body is the given string as plain UTF-8 text. */
    public static class PostStringBuilder {
        private String url;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            RequestBody body = RequestBody.create(MEDIA_TYPE_PLAIN, content);
            return new RequestCall(new Request.Builder().url(url).post(body).build());
        }
    }

    /** A built request, run asynchronously by execute. */
    public static class RequestCall {
        // No builder sets an id, so every callback gets 0.
        private static final int ID = 0;
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * A response outside 2xx is reported through onError, as are network failures.
         */
        public void execute(final StringCallback callback) {
            // The Handler is created on the calling thread but bound to the main looper, so
            // execute may be called from any thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            // enqueue returns at once, and the response is handled later on an OkHttp worker
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(handler, callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Any code outside 2xx becomes an IOException that carries the code, so
                        // callers have a single error path.
                        if (!response.isSuccessful()) {
                            sendError(handler, callback, call,
                                    new IOException("request failed, response code is: " + response.code()));
                            return;
                        }
                        // The whole body is read on the worker thread. A read failure falls into
                        // the catch below.
                        final String body = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body, ID);
                            }
                        });
                    } catch (IOException e) {
                        sendError(handler, callback, call, e);
                    } finally {
                        // Closing in finally releases the connection on every path, including the
                        // early return after an error code.
                        response.close();
                    }
                }
            });
        }

        /**
         * Posts onError to the main thread with the same fixed id that success uses.
         */
        private void sendError(Handler handler, final StringCallback callback, final Call call, final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, ID);
                }
            });
        }
    }
}
