// Stands in for the cloud upload manager: no server here, so put(...) copies the file into a local store named by its SHA-1.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UploadManager {

    public UploadManager() {
    }

    // The store folder: System property selvezo.uploadStore, default <java.io.tmpdir>/selvezo-upload-store.
    private static File storeDir() {
        return new File(System.getProperty("selvezo.uploadStore",
                System.getProperty("java.io.tmpdir") + "/selvezo-upload-store"));
    }

    // Works off the main thread; the handler is answered on the main thread. The token is not checked.
    public void put(final String path, final String key, String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
                } else if (path == null || !new File(path).isFile()) {
                    info = new ResponseInfo(ResponseInfo.InvalidFile, "no such file: " + path);
                } else {
                    try {
                        String hash = store(new File(path));
                        response = new JSONObject();
                        response.put("hash", hash);
                        // The hash here is hex SHA-1 of the content, not the service's own etag
                        // form, so values will not match real uploads.
                        response.put("key", key != null ? key : hash);
                        info = new ResponseInfo(ResponseInfo.OK, null);
                    } catch (IOException | JSONException e) {
                        response = null;
                        info = new ResponseInfo(ResponseInfo.InvalidFile, e.toString());
                    }
                }
                final ResponseInfo finalInfo = info;
                final JSONObject finalResponse = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, finalInfo, finalResponse);
                    }
                });
            }
        }).start();
    }

    // Copies the file into the store under its hex SHA-1 and returns that hash.
    private static String store(File file) throws IOException {
        // The whole file is held in memory before hashing and writing, so its size is bounded by
        // the heap.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                content.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] bytes = content.toByteArray();
        StringBuilder hash = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hash.append(String.format("%02x", b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        File dir = storeDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(new File(dir, hash.toString()));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return hash.toString();
    }
}
