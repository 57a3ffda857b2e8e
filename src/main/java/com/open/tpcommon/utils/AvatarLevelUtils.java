package com.open.tpcommon.utils;

import com.open.parentmanager.R;

/**
 * The badge shown beside an avatar for a user level.
 */
public class AvatarLevelUtils {
    private static final int[] LEVELS = {R.drawable.tpc_level_1, R.drawable.tpc_level_2, R.drawable.tpc_level_3,
            R.drawable.tpc_level_4, R.drawable.tpc_level_5, R.drawable.tpc_level_6};

    /** The badge of the level; levels above the last share its badge, and 0 or less has none (0). */
    public static int levelRes(int level) {
        if (level <= 0) {
            return 0;
        }
        return LEVELS[Math.min(level, LEVELS.length) - 1];
    }
}
