// Stand-in for Minecraft's ItemEntity: a dropped stack; falls and slides as vanilla, a player touching it picks it up once its pickup delay is over, it despawns after 6000 ticks.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    @Nullable private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.m_32045_(stack);
    }

    /** getItem / setItem */
    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    /** setPickUpDelay */
    public void m_32010_(int ticks) { this.pickupDelay = ticks; }
    /** setUnlimitedLifetime: never despawns */
    public void m_149678_() { this.age = INFINITE_LIFETIME; }
    /** setThrower */
    public void m_32052_(@Nullable UUID thrower) { this.thrower = thrower; }

    /** tick: gravity 0.04, move, friction (0.98 in air, 0.588 on ground), age, despawn; empty stacks vanish */
    @Override
    public void m_8119_() {
        // This tick never merges nearby stacks or floats the item in water, both of which
        // Minecraft's item tick does.
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) --pickupDelay;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        // Ground friction is a fixed 0.6 times 0.98 here, unlike Minecraft, which uses the
        // friction of the block below the item.
        float f = m_20096_() ? 0.6F * 0.98F : 0.98F;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98D, v.f_82481_ * f);
        if (m_20096_() && m_20184_().f_82480_ < 0.0D) m_20256_(m_20184_().m_82542_(1.0D, -0.5D, 1.0D));
        if (age != INFINITE_LIFETIME) ++age;
        if (!m_9236_().f_46443_ && age >= LIFETIME) m_146870_();
    }

    /** playerTouch: the player takes as much of the stack as fits in its inventory */
    @Override
    public void m_6123_(Player player) {
        // Pickup here has no owner check, take animation or statistic, unlike Minecraft's
        // playerTouch.
        if (m_9236_().f_46443_ || pickupDelay != 0) return;
        int before = item.m_41613_();
        if (player.m_150109_().m_36054_(item) || item.m_41613_() < before) {
            if (item.m_41619_()) m_146870_();
        }
    }

    @Override public boolean m_6097_() { return false; }
    @Override protected void m_8097_() {}
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        age = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128403_("Thrower")) thrower = tag.m_128342_("Thrower");
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (item.m_41619_()) m_146870_();
    }
}
