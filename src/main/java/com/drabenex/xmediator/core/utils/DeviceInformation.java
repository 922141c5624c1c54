/*
 * Derives a device identifier from the Android secure setting android_id. getDeviceId reads it
 * through the stored context's content resolver, hashes it with md5Hex and uppercases the hex,
 * giving a 32-character uppercase string, or "" when the setting is empty or missing.
 */
package com.drabenex.xmediator.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInformation {

    private final Context context;

    public DeviceInformation(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Returns the MD5 of text as 32 lowercase hex characters, or "" when MD5 is unavailable.
     */
    private final String md5Hex(String text) {
        try {
            // MD5 produces 16 bytes, so the loop below emits 32 hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = text.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            Intrinsics.checkNotNullExpressionValue(digest, "messageDigest");
            int length = digest.length;
            int i = 0;
            while (i < length) {
                // Masking with 255 turns a signed byte into 0..255, e.g. -1 becomes 255 and prints
                // as "ff" instead of a long negative hex string.
                String hexString = Integer.toHexString(digest[i] & 255);
                // Pad each byte to two hex digits
                while (hexString.length() < 2) {
                    // A byte below 16 prints as one digit, e.g. 10 gives "a", which becomes "0a"
                    // here so every byte takes exactly two characters.
                    hexString = '0' + hexString;
                }
                sb.append(hexString);
                i++;
            }
            String result = sb.toString();
            Intrinsics.checkNotNullExpressionValue(result, "hexString.toString()");
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returning "" lets getDeviceId continue; its result is then also "", the same as when
            // android_id is missing.
            return "";
        }
    }

    public final String getDeviceId() {
        String androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        String deviceId = "";
        // TextUtils.isEmpty is true for both null and "", so md5Hex never receives null.
        if (!TextUtils.isEmpty(androidId)) {
            Intrinsics.checkNotNullExpressionValue(androidId, "androidId");
            String upperCase = md5Hex(androidId).toUpperCase();
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
            deviceId = upperCase;
        }
        return deviceId;
    }
}
