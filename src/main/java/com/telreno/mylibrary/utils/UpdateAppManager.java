/*
 * Offers an update in a two-button dialog and, when its left button is tapped, downloads apkUrl
 * with the shared OkHttp client into the app's external files dir, showing a horizontal progress
 * dialog. The download runs on OkHttp's callback thread, so every UI change (progress, dismissal,
 * toast) is posted through a Handler on the main looper. The progressDialog field is shared:
 * downloadApk creates it and finish dismisses it, so finish only works after downloadApk has run.
 * Every outcome (HTTP error, network failure, I/O error, completion) ends in exactly one call to
 * finish.
 */
package com.telreno.mylibrary.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.views.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers an app update and downloads the new apk into the app's external files dir, with progress.
 */
public class UpdateAppManager {

    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper whatever thread builds the manager, so posts from the OkHttp
     * callback thread always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateAppManager(Context context) {
        mContext = context;
    }

    public void showUpDateDialog(final String apkUrl) {
        // Only the left button gets a listener here; it closes the offer before the download
        // starts.
        final MyDialog dialog = new MyDialog(mContext, "版本更新", "发现新版本，是否立即更新？", "立即更新", "以后再说");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadApk(apkUrl);
            }
        });
        dialog.show();
    }

    private void downloadApk(String apkUrl) {
        // A new dialog per download replaces the field that finish later dismisses. Its max of 100
        // matches the whole percent computed in the read loop, and it cannot be cancelled, so it
        // stays up until finish runs.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The file name is fixed per package, so each download overwrites the previous apk.
        final File apkFile = new File(mContext.getExternalFilesDir(null), mContext.getPackageName() + ".apk");
        Request request = new Request.Builder().url(apkUrl).build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status ends as a failure before the output file is opened.
                    if (!response.isSuccessful()) {
                        finish("下载失败");
                        return;
                    }
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // below then keeps the bar at 0 and avoids dividing by zero.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(apkFile);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        // Last percent handed to the UI, so at most 100 progress posts reach the
                        // main thread however many chunks arrive.
                        int shown = 0;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            // sum * 100 is done in long, so large files do not overflow. For total
                            // 1,000,000: after 8,192 bytes it gives 0; after 16,384 bytes it gives
                            // 1, which is the first post. percent is final so the Runnable can
                            // capture it.
                            final int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                            // Posted only when the whole percent changes.
                            if (percent > shown) {
                                shown = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        // The file is closed even if a read or write throws; the IOException still
                        // reaches the catch below.
                        out.close();
                    }
                    // Reached only after the whole body has been written and the file closed.
                    finish("下载完成");
                } catch (IOException e) {
                    finish("下载失败");
                } finally {
                    // Runs on every path, the early return included, and closing the response also
                    // releases its body stream.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the dismissal and the toast together to the main thread, so the progress dialog is
     * gone by the time the message appears.
     */
    private void finish(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                AppUtils.showToast(mContext, msg);
            }
        });
    }
}
