// Stand-in for net.minecraft.world.item.ItemCooldowns: per-item cooldowns counted in the owner's ticks (the host calls tick()).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>(); // item → {start tick, end tick}
    private int tickCount;

    /** addCooldown(item, ticks) */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); }
    /** isOnCooldown(item) */
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }
    /** getCooldownPercent(item, partialTick): the share of the cooldown still to run */
    public float m_41521_(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }
    /** host: the owner's tick — time runs on and ended cooldowns are dropped */
    public void tick() {
        ++tickCount;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
