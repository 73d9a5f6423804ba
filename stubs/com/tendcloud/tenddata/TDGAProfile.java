// Replacement for the TalkingData Game Analytics SDK: see TalkingDataGA. A profile keeps its
// account id, and each setter records it with the value set.
package com.tendcloud.tenddata;

public class TDGAProfile {
    public enum ProfileType { REGISTERED }

    public enum Gender { UNKNOW }

    private final String accountId;

    private TDGAProfile(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAProfile setProfile(String accountId) {
        TalkingDataGA.record("setProfile " + accountId);
        return new TDGAProfile(accountId);
    }

    private void set(String key, Object value) {
        TalkingDataGA.record("profile " + accountId + " " + key + " " + value);
    }

    public void setProfileType(ProfileType type) {
        set("profileType", type);
    }

    public void setLevel(int level) {
        set("level", level);
    }

    public void setProfileName(String name) {
        set("profileName", name);
    }

    public void setAge(int age) {
        set("age", age);
    }

    public void setGender(Gender gender) {
        set("gender", gender);
    }

    public void setGameServer(String gameServer) {
        set("gameServer", gameServer);
    }
}
