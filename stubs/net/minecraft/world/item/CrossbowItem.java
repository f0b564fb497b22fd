// Stand-in for net.minecraft.world.item.CrossbowItem: vanilla's crossbow — charge time with Quick Charge, the "Charged" flag and "ChargedProjectiles" list in the stack's NBT, loading on release and shooting the loaded arrows on use (fireworks are not modelled).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Charges, loads and fires arrows as vanilla's crossbow does, but it has no onUseTick loading
 * sounds and no tooltip of the loaded ammo, and it keeps Item's NONE use animation where vanilla's
 * crossbow gives CROSSBOW.
 */
public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) { super(properties); }

    // ---- NBT helpers ----
    /** isCharged */
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }
    /** setCharged */
    public static void m_40884_(ItemStack stack, boolean charged) { stack.m_41784_().m_128379_("Charged", charged); }
    /** the loaded projectiles, read from "ChargedProjectiles" */
    public static List<ItemStack> getChargedProjectiles(ItemStack crossbow) {
        List<ItemStack> list = new ArrayList<>();
        CompoundTag tag = crossbow.m_41783_();
        if (tag != null && tag.m_128425_("ChargedProjectiles", Tag.TAG_LIST)) {
            ListTag l = tag.m_128437_("ChargedProjectiles", Tag.TAG_COMPOUND);
            for (int i = 0; i < l.size(); ++i) list.add(ItemStack.m_41712_(l.m_128728_(i)));
        }
        return list;
    }
    private static void addChargedProjectile(ItemStack crossbow, ItemStack ammo) {
        CompoundTag tag = crossbow.m_41784_();
        ListTag list = tag.m_128425_("ChargedProjectiles", Tag.TAG_LIST) ? tag.m_128437_("ChargedProjectiles", Tag.TAG_COMPOUND) : new ListTag();
        list.add(ammo.m_41739_(new CompoundTag()));
        tag.m_128365_("ChargedProjectiles", list);
    }
    private static void clearChargedProjectiles(ItemStack crossbow) {
        CompoundTag tag = crossbow.m_41783_();
        if (tag != null) tag.m_128365_("ChargedProjectiles", new ListTag());
    }
    /** containsChargedProjectile(crossbow, item) */
    public static boolean m_40871_(ItemStack crossbow, Item projectile) {
        return getChargedProjectiles(crossbow).stream().anyMatch(s -> s.m_150930_(projectile));
    }
    /** getChargeDuration: 25 ticks, 5 fewer per Quick Charge level */
    public static int m_40939_(ItemStack stack) {
        int quick = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        return quick == 0 ? 25 : 25 - 5 * quick;
    }

    // ---- use ----
    /** use: a charged crossbow shoots its projectiles; otherwise, with ammo, starts loading */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            performShooting(level, player, hand, stack, m_40871_(stack, Items.f_42688_) ? 1.6F : 3.15F, 1.0F);
            m_40884_(stack, false);
            return InteractionResultHolder.m_19096_(stack);
        }
        if (!player.m_6298_(stack).m_41619_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    /** releaseUsing: once drawn for the charge duration, loads ammo (three with Multishot) and becomes charged */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        float f = Math.min(1.0F, (float) (m_8105_(stack) - timeLeft) / (float) m_40939_(stack));
        if (f >= 1.0F && !m_40932_(stack) && tryLoadProjectiles(entity, stack)) {
            m_40884_(stack, true);
            SoundSource source = entity instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE;
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11841_, source, 1.0F,
                    1.0F / (level.m_213780_().m_188501_() * 0.5F + 1.0F) + 0.2F);
        }
    }

    private static boolean tryLoadProjectiles(LivingEntity shooter, ItemStack crossbow) {
        int count = EnchantmentHelper.m_44843_(Enchantments.f_44959_, crossbow) == 0 ? 1 : 3;
        boolean creative = shooter instanceof Player p && p.m_150110_().f_35937_;
        ItemStack ammo = shooter.m_6298_(crossbow);
        ItemStack ammoCopy = ammo.m_41777_();
        for (int k = 0; k < count; ++k) {
            if (k > 0) ammo = ammoCopy.m_41777_();
            if (ammo.m_41619_() && creative) {
                ammo = new ItemStack(Items.f_42412_);
                ammoCopy = ammo.m_41777_();
            }
            if (!loadProjectile(shooter, crossbow, ammo, k > 0, creative)) return false;
        }
        return true;
    }

    private static boolean loadProjectile(LivingEntity shooter, ItemStack crossbow, ItemStack ammo, boolean extra, boolean creative) {
        if (ammo.m_41619_()) return false;
        ItemStack loaded;
        if (!creative && !extra) {
            loaded = ammo.m_41620_(1);
            if (ammo.m_41619_() && shooter instanceof Player player) player.m_150109_().m_36057_(ammo);
        } else {
            loaded = ammo.m_41777_();
        }
        addChargedProjectile(crossbow, loaded);
        return true;
    }

    /** performShooting: shoots each loaded projectile (the 2nd and 3rd at -10° and +10°), then clears them */
    public static void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack crossbow, float velocity, float inaccuracy) {
        List<ItemStack> projectiles = getChargedProjectiles(crossbow);
        float[] pitches = shotPitches(shooter.m_217043_());
        boolean creative = shooter instanceof Player p && p.m_150110_().f_35937_;
        for (int i = 0; i < projectiles.size() && i < 3; ++i) {
            ItemStack ammo = projectiles.get(i);
            if (ammo.m_41619_()) continue;
            float angle = i == 0 ? 0.0F : i == 1 ? -10.0F : 10.0F;
            shootProjectile(level, shooter, hand, crossbow, ammo, pitches[i], creative, velocity, inaccuracy, angle);
        }
        // Vanilla clears these through onCrossbowShot, which first gives a server player the
        // shot-crossbow criterion and the item-used stat; this stub only clears them.
        clearChargedProjectiles(crossbow);
    }

    private static void shootProjectile(Level level, LivingEntity shooter, InteractionHand hand, ItemStack crossbow, ItemStack ammo,
                                        float pitch, boolean creative, float velocity, float inaccuracy, float angle) {
        if (level.f_46443_ || ammo.m_150930_(Items.f_42688_)) return; // firework rockets have no entity in the stand-in
        ArrowItem arrowItem = (ArrowItem) (ammo.m_41720_() instanceof ArrowItem ? ammo.m_41720_() : Items.f_42412_);
        AbstractArrow arrow = arrowItem.m_6394_(level, ammo, shooter);
        if (shooter instanceof Player) arrow.m_36762_(true);
        // Vanilla's arrow setup also marks the arrow as shot from a crossbow; this stub never sets
        // that flag.
        arrow.m_36740_(SoundEvents.f_11840_);
        int piercing = EnchantmentHelper.m_44843_(Enchantments.f_44961_, crossbow);
        if (piercing > 0) arrow.m_36767_((byte) piercing);
        if (creative || angle != 0.0F) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;

        // vanilla: the view vector turned by `angle` degrees about the shooter's up vector
        Vector3f up = viewVector(shooter.m_146909_() - 90.0F, shooter.m_146908_());
        Vector3f dir = viewVector(shooter.m_146909_(), shooter.m_146908_())
                .rotate(new Quaternionf().setAngleAxis(angle * ((float) Math.PI / 180F), up.x, up.y, up.z));
        arrow.m_6686_(dir.x, dir.y, dir.z, velocity, inaccuracy);

        crossbow.m_41622_(1, shooter, e -> e.m_21190_(hand));
        level.m_7967_(arrow);
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, pitch);
    }

    /** vanilla's Entity.calculateViewVector(xRot, yRot) */
    private static Vector3f viewVector(float xRot, float yRot) {
        float x = xRot * ((float) Math.PI / 180F);
        float y = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(y), sy = Mth.m_14031_(y), cx = Mth.m_14089_(x), sx = Mth.m_14031_(x);
        return new Vector3f(sy * cx, -sx, cy * cx);
    }

    private static float[] shotPitches(RandomSource random) {
        boolean high = random.m_188499_();
        return new float[] {1.0F, shotPitch(high, random), shotPitch(!high, random)};
    }
    private static float shotPitch(boolean high, RandomSource random) {
        return 1.0F / (random.m_188501_() * 0.5F + 1.8F) + (high ? 0.63F : 0.43F);
    }

    /** getUseDuration: the charge time plus 3 ticks */
    @Override public int m_8105_(ItemStack stack) { return m_40939_(stack) + 3; }
    @Override public Predicate<ItemStack> m_6442_() { return f_43006_; }
    @Override public Predicate<ItemStack> m_6437_() { return f_43005_; }
}
