/*
 * Builds a QR code bitmap on a background thread and hands it to an ArtworkListener. The code
 * encodes a hotspot's Wi-Fi settings together with the sender's name, id, port and connection
 * state. The payload is a JSON object whose key-management field comes from
 * WifiHelper.getSecurityType. AsyncTask delivers the result on the main thread, and the result is
 * null if encoding failed twice. The task drops its configuration and listener after delivery.
 */
package com.welvelix.musicplayer.util.bluetooth;

import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import com.welvelix.musicplayer.share.callback.device.ArtworkListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {
    private WifiConfiguration wifiConfig;
    private ArtworkListener callback;
    private String ssid, uniqueId;
    private int port, connectionState;

    public QrCodeTask(WifiConfiguration wifiConfig, String uniqueId, String name, int port, int connectionState, ArtworkListener callback) {
        this.wifiConfig = wifiConfig;
        this.ssid = name;
        this.port = port;
        this.callback = callback;
        this.connectionState = connectionState;
        this.uniqueId = uniqueId;
    }

    private Bitmap generateQrCode() {
        // If any put fails, the object is discarded and objStr becomes null. The catch below then
        // turns the failed encode into a null bitmap.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("nwName", wifiConfig.SSID);
            object.put("nwPwd", wifiConfig.preSharedKey);
            object.put("ntKeyMgmt", WifiHelper.getSecurityType(wifiConfig));
            object.put("ntName", ssid);
            object.put("ntUnqId", uniqueId);
            object.put("ntPort", port);
            object.put("conStat", connectionState);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        String objStr = object == null ? null : object.toString();
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            // A quiet zone of 2 modules surrounds a 300x300-pixel matrix. Any encoding exception
            // is printed and logged to Crashlytics with the device brand, model and SDK level.
            hintMap.put(EncodeHintType.MARGIN, 2);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(objStr, BarcodeFormat.QR_CODE, 300, 300, hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log("QrCodeGenerate Exception = " + e.getMessage() + " Device Brand:" + Build.BRAND +
                    " Device Model:" + Build.MODEL + " OS Version:" + Build.VERSION.SDK_INT);
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // A null bitmap triggers one full second attempt. Its result is returned even if it is
        // null too.
        Bitmap bitmap = generateQrCode();
        if (bitmap != null)
            return bitmap;
        else
            return generateQrCode();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Runs on the main thread. References are cleared after delivery, so the finished task
        // keeps neither the config nor the listener alive.
        callback.onArtworkLoaded(bitmap);
        wifiConfig = null;
        callback = null;
    }
}
