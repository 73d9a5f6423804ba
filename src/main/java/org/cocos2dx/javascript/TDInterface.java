/*
 * Forwards game analytics events from JavaScript to the TalkingData game SDK. Each method parses a
 * JSON string and passes its fields to one SDK call. init must run first, using
 * AppApplication.instance. onAccountLogin creates the static profile that onAccountLevel updates,
 * so a level event before a successful login is dropped without notice. Malformed JSON or a
 * missing key only prints a stack trace.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONException;
import org.json.JSONObject;

public class TDInterface {
    public static String appId = "YOUR_TALKINGDATA_APP_ID";
    static TDGAProfile profile;

    public static void init() {
        TalkingDataGA.init(AppApplication.instance, appId, GameInterface.getPlatform());

    }
    /**
     * Expects {"count": int, "reason": string}.
     */
    public static void onReward(String info) {
        try{
            JSONObject object = new JSONObject(info);
            TDGAVirtualCurrency.onReward(object.getInt("count"), object.getString("reason"));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Expects {"item": string, "itemNumber": int}.
     */
    public static void onUse(String info) {
        try{
            JSONObject object = new JSONObject(info);
            TDGAItem.onUse(object.getString("item"), object.getInt("itemNumber"));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    public static void onPurchase(String info) {

        try{
            JSONObject object = new JSONObject(info);
            // getInt truncates a fractional number, so a price of 6.5 is sent as 6.
            TDGAItem.onPurchase(object.getString("item"), object.getInt("itemNumber"), object.getInt("price"));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    public static void onAccountLevel(String info) {
        // Ignored until onAccountLogin has set a profile.
        if(profile != null) {
            try{
                int level = new JSONObject(info).getInt("level");
                profile.setLevel(level);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Every key read below must be present; if one is missing, the throw happens before
     * setProfile, so any earlier profile stays in place.
     */
    public static void onAccountLogin(String info) {
        try{
            Log.i("login-====", info);
            JSONObject dict = new JSONObject(info);
            String accountId = dict.getString("accountId");
            String accountName = dict.getString("accountName");
            int level = dict.getInt("level");
            dict.getInt("sex");
            int age = dict.getInt("age");
            String gameServer = dict.getString("gameServer");

            profile = TDGAProfile.setProfile(accountId);
            profile.setProfileType(TDGAProfile.ProfileType.REGISTERED);
            profile.setLevel(level);
            profile.setProfileName(accountName);
            profile.setAge(age);
            profile.setGender(TDGAProfile.Gender.UNKNOW);
            profile.setGameServer(gameServer);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
