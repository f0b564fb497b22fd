// Stand-in for Minecraft's Mob: a living entity with hand/armor equipment and drop chances, a target, the NoAI flag and the melee attack.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    /** handDropChances / armorDropChances: vanilla's default 8.5 %; above 1 always drops, undamaged */
    protected final float[] handDropChances = new float[2];
    protected final float[] armorDropChances = new float[4];
    private boolean noAi;
    @Nullable private LivingEntity target;
    /** xpReward */
    protected int f_21364_;

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_); }

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(handDropChances, 0.085F);
        Arrays.fill(armorDropChances, 0.085F);
    }

    /** setNoAi: a NoAI mob neither thinks nor moves by itself */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    @Override public boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }

    /** getTarget / setTarget */
    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    /** finalizeSpawn: the spawn group data passes through (vanilla's random follow-range bonus and left-handedness are not modelled) */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    @Override public int m_213860_() { return f_21364_; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }
    @Override public Iterable<ItemStack> m_6168_() { return List.of(armorItems); }
    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handDropChances[slot.m_20749_()] : armorDropChances[slot.m_20749_()];
    }

    /** dropCustomDeathLoot: each equipment stack drops by its drop chance (only when a player hit it recently, unless the chance is over 1) */
    @Override
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
        super.dropCustomDeathLoot(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = getEquipmentDropChance(slot);
            boolean always = chance > 1.0F;
            if (!stack.m_41619_() && (recentlyHit || always) && Math.max(f_19796_.m_188501_() - looting * 0.01F, 0.0F) < chance) {
                if (!always && stack.m_41763_())
                    stack.m_41721_(stack.m_41776_() - f_19796_.m_188503_(1 + f_19796_.m_188503_(Math.max(stack.m_41776_() - 3, 1))));
                m_5552_(stack, 0.0F);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /** doHurtTarget: hurts the target by ATTACK_DAMAGE as a mob attack; on a hit, knockback by ATTACK_KNOCKBACK and the target is remembered */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        AttributeInstance kb = m_21051_(Attributes.f_22282_);
        float knockback = kb == null ? 0.0F : (float) kb.m_22135_();
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                living.m_147240_(knockback * 0.5F, Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), -Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F)));
                m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
            }
            m_19970_(this, target);
            m_21335_(target);
        }
        return hit;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
    }
}
