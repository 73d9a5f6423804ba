/*
 * Calls GameInterface's static methods against a launched AppActivity and checks their side
 * effects through Robolectric shadows: the clipboard, started intents, toasts, the device-id
 * preferences, and the scripts the bridge stub writes to the log. Each test starts from a fresh
 * activity with the log cleared, so only the lines a test produces are compared.
 */
package org.cocos2dx.javascript;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameInterfaceTest {
    private AppActivity activity;
    private ClipboardManager clipboard;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(AppActivity.class);
        clipboard = activity.getSystemService(ClipboardManager.class);
        // The tests expect device ids to be kept in preferences named after the platform string,
        // under the key device_id.
        prefs = activity.getSharedPreferences(GameInterface.getPlatform(), 0);
        // Cleared after launch so that any lines written during start-up don't appear in
        // scripts().
        ShadowLog.clear();
    }

    /**
     * Throws if the clipboard holds no clip, so it is used only after the clipboard has been
     * filled.
     */
    private String clip() {
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The bridge stub logs each evaluated script under this tag, so this lists the scripts sent to
     * JavaScript, in order.
     */
    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Writes through the content resolver, which Robolectric keeps in memory, so GameInterface
     * sees the new ANDROID_ID on its next read.
     */
    private void setAndroidId(String androidId) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * The derivation the tests expect for an id: a name-based (MD5, version 3) UUID of the name's
     * UTF-8 bytes, always the same for the same name.
     */
    private static String nameUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(UTF_8)).toString();
    }

    @Test
    public void identityReportsPlatformAndManifestVersion() {
        assertEquals("duoke_pangu_android", GameInterface.getPlatform());
        // Version name and code are both returned as strings.
        assertEquals("1.0", GameInterface.getVersionName());
        assertEquals("1", GameInterface.getVersionCode());
    }

    @Test
    public void copyPutsTextOnClipboard() {
        GameInterface.onClipboardCopy("invite code 42");
        assertEquals("invite code 42", clip());
    }

    @Test
    public void pasteHandsFirstItemToScriptEscaped() {
        // The first item holds a backslash, a quote, a newline and a carriage return. The expected
        // script shows each one escaped, so that a\b"c<newline>d<return>e becomes "a\\b\"c\nd\re"
        // inside a JavaScript string literal. The second item is ignored.
        ClipData data = ClipData.newPlainText("Label", "a\\b\"c\nd\re");
        data.addItem(new ClipData.Item("second"));
        clipboard.setPrimaryClip(data);
        GameInterface.onClipboardPaste();
        assertEquals(List.of("GameInterface.onClipboardPaste(\"a\\\\b\\\"c\\nd\\re\")"), scripts());
    }

    @Test
    public void pasteOfUriClipHandsItsText() {
        // A raw-URI clip carries no text, yet the expected script shows the URI string passed as
        // the text rather than dropped.
        clipboard.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse("https://example.com/a")));
        GameInterface.onClipboardPaste();
        assertEquals(List.of("GameInterface.onClipboardPaste(\"https://example.com/a\")"), scripts());
    }

    @Test
    public void pasteOfEmptyClipboardOnlyLogs() {
        // With no primary clip, the only script expected is the fixed cc.log line, and
        // onClipboardPaste is never called back.
        GameInterface.onClipboardPaste();
        assertEquals(List.of("cc.log(\"Javascript Java bridge!\")"), scripts());
    }

    @Test
    public void openQQStartsGroupLinkEndingWithKey() {
        GameInterface.openQQ("group 123", "abc123");
        String link = shadowOf(activity).getNextStartedActivity().getDataString();
        // 35 and 13 are the lengths of the checked prefix and suffix. The link starts with the QQ
        // open-SDK scheme, and its url parameter ends with &k=abc123 in URL-encoded form.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=", link.substring(0, 35));
        assertEquals("%26k%3Dabc123", link.substring(link.length() - 13));
        // No toast means the success path was taken.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openQQWithoutQQShowsToastAndCopies() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // when QQ is not installed. The failure branch then shows the toast and puts the first
        // argument on the clipboard.
        shadowOf(activity.getApplication()).checkActivities(true);
        GameInterface.openQQ("group 123", "abc123");
        assertEquals("唤起qq失败，已为您复制到剪贴板，请手动入群", ShadowToast.getTextOfLatestToast());
        assertEquals("group 123", clip());
    }

    @Test
    public void deviceIdComesFromAndroidIdAndIsKept() {
        setAndroidId("a1b2c3d4e5f60718");
        String id = GameInterface.getDeviceId();
        assertEquals(nameUuid("a1b2c3d4e5f60718"), id);
        assertEquals(id, prefs.getString("device_id", null));
        // The ANDROID_ID is changed after the first call, but the second call returns the first
        // UUID, so the stored preference wins over a fresh derivation.
        setAndroidId("0f0e0d0c0b0a0908");
        assertEquals(id, GameInterface.getDeviceId());
    }

    @Test
    public void fixedAndroidIdFallsBackToBuildOrPhone() {
        // This specific ANDROID_ID value is not used. The id instead comes from Build.SERIAL, with
        // its hashCode, sign-extended, as the UUID's low 64 bits.
        setAndroidId("9774d56d682e549c");
        String fromBuild = GameInterface.getDeviceId();
        assertEquals(Build.SERIAL.hashCode(), UUID.fromString(fromBuild).getLeastSignificantBits());
        // Clearing the stored id forces a new derivation. With READ_PHONE_STATE granted and a
        // telephony device id set, the telephony id is expected to take priority over the serial.
        prefs.edit().clear().commit();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        assertEquals(nameUuid("358240051111110"), GameInterface.getDeviceId());
    }

    @Test
    public void storedIdIsRegeneratedWhenEmptyAndMustBeUuid() {
        setAndroidId("a1b2c3d4e5f60718");
        // A new String rather than the literal, so an identity comparison with "" would not match
        // it. The empty stored id must still be regenerated from ANDROID_ID.
        prefs.edit().putString("device_id", new String("")).commit();
        assertEquals(nameUuid("a1b2c3d4e5f60718"), GameInterface.getDeviceId());
        // A non-empty stored value is parsed as a UUID with no fallback, so a malformed one makes
        // getDeviceId throw IllegalArgumentException.
        prefs.edit().putString("device_id", "not-a-uuid").commit();
        assertThrows(IllegalArgumentException.class, GameInterface::getDeviceId);
    }
}
