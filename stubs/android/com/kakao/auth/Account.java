// Stand-in for the Kakao SDK (sign-in service): the phone's Kakao account, read from the system
// property kakao.account in the form id|nickname|profileImageUrl (profile part optional).
package com.kakao.auth;

public class Account {
    public final long id;
    public final String nickname;
    public final String profileImageUrl;

    private Account(long id, String nickname, String profileImageUrl) {
        this.id = id;
        this.nickname = nickname;
        this.profileImageUrl = profileImageUrl;
    }

    /** The configured account, or null when the phone has none. */
    static Account fromSetting() {
        String value = System.getProperty("kakao.account");
        if (value == null || value.isEmpty()) {
            return null;
        }
        String[] parts = value.split("\\|", 3);
        return new Account(Long.parseLong(parts[0].trim()), parts.length > 1 ? parts[1] : "",
                parts.length > 2 && !parts[2].isEmpty() ? parts[2] : null);
    }
}
