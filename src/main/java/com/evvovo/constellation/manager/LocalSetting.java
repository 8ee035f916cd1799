package com.evvovo.constellation.manager;

import org.evvovo.common.utils.SPUtils;

/**
 * The user's chosen sign, an index into ResConstants, kept through SPUtils.
 */
public class LocalSetting {
    private static final String KEY_CONSTELLATION_INDEX = "CONSTELLATION_INDEX";

    public static void setConstellationIndex(int index) {
        SPUtils.put(KEY_CONSTELLATION_INDEX, index);
    }

    /**
     * -1 until a sign is chosen.
     */
    public static int getConstellationIndex() {
        return SPUtils.getInteger(KEY_CONSTELLATION_INDEX, -1);
    }

    public static boolean hasSelectedConstellation() {
        return getConstellationIndex() >= 0;
    }
}
