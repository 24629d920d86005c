/*
 * Builds preference keys from a package name, an audio session id and an effect flag, and stores
 * an on or off value under each key through PrefUtils.
 */
package com.ixrovel.effects;

import android.content.Context;

import com.ixrovel.utils.PrefUtils;

/**
 * Remembers, per package and audio session, whether an audio effect is switched on. The flags live
 * in the app's preferences under {@link #key}.
 */
public class FeatureSettings {

    /** The effects that can be flagged. */
    public enum FeatureFlag {
        bb_enabled,
        virt_enabled
    }

    /** The preference key of one flag, e.g. "com.ixrovel.music.42.bb_enabled". */
    public static String key(String packageName, int audioSessionId, FeatureFlag flag) {
        // Uses the enum constant's name, so renaming a constant leaves values stored under the old
        // key unread.
        return packageName + "." + audioSessionId + "." + flag.name();
    }

    public static void setFeatureEnabled(Context context, String packageName, int audioSessionId,
            FeatureFlag flag, boolean enabled) {
        PrefUtils.setBoolean(context, key(packageName, audioSessionId, flag), enabled);
    }
}
