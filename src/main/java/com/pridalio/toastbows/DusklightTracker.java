/*
 * Counts hits for each group and target pair in one static map keyed as "groupId:targetUuid".
 * clearGroup drops a pair, so its next recordHit returns 1 again.
 */
package com.pridalio.toastbows;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DusklightTracker {

    /**
     * Entries stay until clearGroup removes them; a missing key counts as 0.
     */
    private static final Map<String, Integer> HIT_COUNTS = new HashMap<>();

    public static int recordHit(UUID groupId, UUID targetUuid) {
        String key = groupId.toString() + ":" + targetUuid.toString();
        int count = HIT_COUNTS.getOrDefault(key, 0) + 1;
        HIT_COUNTS.put(key, count);
        return count;
    }

    public static void clearGroup(UUID groupId, UUID targetUuid) {
        String key = groupId.toString() + ":" + targetUuid.toString();
        HIT_COUNTS.remove(key);
    }
}
