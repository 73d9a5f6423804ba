/*
 * Static helpers that the game's JavaScript calls through the Cocos2d-x bridge. Every method
 * except getPlatform goes through the activity in AppActivity.sAppActivity, so that field must be
 * set before any call. Clipboard and QQ requests are posted to the UI thread, and the paste result
 * goes back to script as a JS call run on the GL thread. getDeviceId builds a UUID once and keeps
 * it in private SharedPreferences named after getPlatform, so later calls return the same value.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameInterface {
    /**
     * Any failure, including a null activity, is caught and only printed, so callers get no signal
     * that the copy failed.
     */
    public static void copyText(String text) {

        try {
            ClipData myClip = ClipData.newPlainText("Label", text);
            ClipboardManager myClipboard = (ClipboardManager) AppActivity.sAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setPrimaryClip(myClip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same fixed tag is the SharedPreferences file name in getDeviceId and the third argument
     * to TalkingDataGA.init, so changing it loses the stored device id.
     */
    public static String getPlatform() {
        return "duoke_pangu_android";
    }


    /**
     * Returns null instead of throwing when the app's own package lookup fails.
     */
    public static String getVersionName() {
        try {
            PackageInfo info = AppActivity.sAppActivity.getPackageManager().getPackageInfo(AppActivity.sAppActivity.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The int code is turned into a decimal string, so 12 gives "12"; returns null when the lookup
     * fails.
     */
    public static String getVersionCode() {
        try {
            PackageInfo info = AppActivity.sAppActivity.getPackageManager().getPackageInfo(AppActivity.sAppActivity.getPackageName(), 0);
            return info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void onClipboardCopy(final String text) {
        AppActivity.sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                copyText(text);
            }
        });

    }

    /**
     * Reads the clipboard on the UI thread, then makes the script call from the GL thread.
     */
    public static void onClipboardPaste() {
        AppActivity.sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) AppActivity.sAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = cm.getPrimaryClip();
                if (clipData == null) {
                    // 剪贴板为空时只输出日志
                    AppActivity.sAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // No GameInterface.onClipboardPaste call reaches script in this case,
                            // so the JS side never gets a reply.
                            Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\")");
                        }
                    });
                    return;
                }
                // Only the first clip item is read, as text (a URI or intent item gives its text form).
                String rawText = clipData.getItemAt(0).coerceToText(AppActivity.sAppActivity).toString();
                // 转义后再拼入 JS 字符串，避免剪贴板内容破坏或注入脚本
                final String text = rawText.replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
                AppActivity.sAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text goes in as a format argument, so a % in it is not read as a
                        // directive; clipboard a"b arrives as onClipboardPaste("a\"b").
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("GameInterface.onClipboardPaste(\"%s\")", text));
                    }
                });
            }
        });
    }

    /**
     * param is appended unencoded after the already URL-encoded k= query of the QQ link.
     */
    public static void openQQ(final String copyText, final String param) {
        AppActivity.sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();

                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + param));
                try {

                    // If no app handles the link, startActivity throws, and the catch shows a
                    // toast asking the user to join by hand and copies copyText to the clipboard.
                    AppActivity.sAppActivity.startActivity(intent);

                } catch (Exception e) {
//            QQ客户端无法唤起时
                    Toast.makeText(AppActivity.sAppActivity, "唤起qq失败，已为您复制到剪贴板，请手动入群", Toast.LENGTH_LONG).show();
                    copyText(copyText);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and does synchronous preference I/O.
     */
    public static String getDeviceId() {
        SharedPreferences prefs = AppActivity.sAppActivity.getSharedPreferences(getPlatform(), Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);

        // Sources are tried in order: ANDROID_ID, then a hash built from Build fields, then the
        // telephony id, with a random UUID as the last fallback.
        if (id == null || id.isEmpty()) {
            final String androidId = Settings.Secure.getString(AppActivity.sAppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                UUID uid;
                // Any ANDROID_ID other than this fixed value becomes a name-based UUID of its
                // UTF-8 bytes. A null ANDROID_ID throws here and falls into the catch.
                if (!"9774d56d682e549c".equals(androidId)) {
                    uid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppActivity.sAppActivity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    String serial = Build.class.getField("SERIAL").get(null).toString();
                    //noinspection deprecation
                    String shortId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                            + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                            + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
                    // The two int hash codes are widened to long and become the UUID's high and
                    // low halves.
                    uid = new UUID(shortId.hashCode(), serial.hashCode());
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) AppActivity.sAppActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    //noinspection deprecation
                    final String deviceId = telephonyManager.getDeviceId();
                    // A null telephony id gives a random UUID, which stays stable only because it
                    // is persisted below.
                    uid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
                id = uid.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // A random id is also persisted, so the first failure decides the id for all later
                // calls.
                id = UUID.randomUUID().toString();
            }
        } else {
            // The stored value is re-parsed and re-formatted. A malformed stored string makes
            // UUID.fromString throw IllegalArgumentException, which is not caught here.
            id = UUID.fromString(id).toString();
        }

        // Written back on every call, even when unchanged; commit blocks until the write finishes.
        prefs.edit().putString("device_id", id).commit();

        return id;
    }
    
}
