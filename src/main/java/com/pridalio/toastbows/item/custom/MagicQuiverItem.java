package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.entity.MagicQuiverArrow;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;

public class MagicQuiverItem extends Item {

    /**
     * A quiver is loaded exactly when its tag has this key. The weapon is saved under it.
     */
    private static final String TAG_WEAPON = "StoredWeapon";

    public MagicQuiverItem(Properties properties) {
        super(properties);
    }

    /** True if this quiver is currently holding a weapon (loaded). */
    public static boolean hasWeapon(ItemStack quiver) {
        return quiver.m_41782_() && quiver.m_41783_().m_128441_(TAG_WEAPON);
    }

    /** The weapon this quiver will shoot, or an empty stack if none. */
    public static ItemStack getWeapon(ItemStack quiver) {
        if (hasWeapon(quiver)) {
            // Builds a new stack from the tag on each call. Changes to it reach the quiver only
            // through storeWeapon.
            return ItemStack.m_41712_(quiver.m_41783_().m_128469_(TAG_WEAPON));
        }
        return ItemStack.f_41583_;
    }

    /** Store a weapon inside the quiver (loading it). */
    public static void storeWeapon(ItemStack quiver, ItemStack weapon) {
        CompoundTag tag = quiver.m_41784_();
        // Overwrites any weapon already stored.
        tag.m_128365_(TAG_WEAPON, weapon.m_41739_(new CompoundTag()));
    }

    /** Remove the stored weapon (unloading it). */
    public static ItemStack retrieveWeapon(ItemStack quiver) {
        // Read before the key is removed, so the caller gets the weapon that was stored.
        ItemStack weapon = getWeapon(quiver);
        if (quiver.m_41782_()) {
            quiver.m_41783_().m_128473_(TAG_WEAPON);
        }
        return weapon;
    }

    /** Extract the attack-damage bonus from a weapon's attribute modifiers. */
    public static float getWeaponDamage(ItemStack weapon) {
        // Starts at 1 and subtracts it at the end, so the result is the sum of modifier amounts.
        // Modifiers of 3 and 1 give 4. Every amount is added regardless of its operation.
        float base = 1.0f; // Minecraft default player attack damage
        for (var mod :
                weapon.m_41638_(EquipmentSlot.MAINHAND)
                        .get(Attributes.f_22281_)) {
            base += (float) mod.m_22218_();
        }
        return base - 1.0f;
    }

    /**
     * Swords and tridents always count. Digger items count only with a main-hand attack damage
     * modifier. An empty stack never counts.
     */
    public static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        if (item instanceof SwordItem || item instanceof TridentItem) return true;
        if (item instanceof DiggerItem) {
            return stack.m_41638_(EquipmentSlot.MAINHAND).containsKey(Attributes.f_22281_);
        }
        return false;
    }

    /** Finds a loaded Magic Quiver in the player's inventory or offhand. */
    public static ItemStack findLoadedQuiver(Player player) {
        // Scan hotbar + main inventory
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof MagicQuiverItem && hasWeapon(stack)) return stack;
        }
        // Check offhand
        ItemStack offhand = player.m_21206_();
        if (offhand.m_41720_() instanceof MagicQuiverItem && hasWeapon(offhand)) return offhand;

        return ItemStack.f_41583_;
    }

    /** True if the stack is a Magic Quiver with no weapon loaded (i.e. it's "empty"). */
    public static boolean isEmptyQuiver(ItemStack stack) {
        return stack.m_41720_() instanceof MagicQuiverItem && !hasWeapon(stack);
    }

    /**
     * Create a {@link MagicQuiverArrow} carrying the weapon stored in this quiver.
     */
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter) {
        ItemStack weapon = getWeapon(ammo);
        // A quiver without a weapon shoots with 0 bonus damage.
        float wpnDmg = weapon.m_41619_() ? 0f : getWeaponDamage(weapon);
        return new MagicQuiverArrow(level, shooter, weapon, wpnDmg);
    }

    /**
     * Damage the stored weapon by 5 (or break + unload it when fully destroyed).
     */
    public static boolean consumeQuiver(Player player, ItemStack quiver) {
        if (!hasWeapon(quiver)) return false;
        ItemStack weapon = getWeapon(quiver);
        if (weapon.m_41619_()) return false;
        // Each shot adds 5 damage, so a weapon with 250 max durability lasts 50 shots. At or past
        // max damage it is unloaded and not returned.
        weapon.m_41721_(weapon.m_41773_() + 5);
        if (weapon.m_41773_() >= weapon.m_41776_()) {
            // Weapon broke — unload it without giving it back
            retrieveWeapon(quiver);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
        } else {
            // Written back because getWeapon returned a separate stack.
            storeWeapon(quiver, weapon);
        }
        return true;
    }

    @Override
    public boolean m_142207_(
            ItemStack quiver,
            Slot slot,
            ClickAction action,
            Player player) {
        if (action != ClickAction.SECONDARY) return false;

        // Case 1: quiver is empty → pick up / load a weapon from the clicked slot
        if (hasWeapon(quiver)) return false;

        ItemStack other = slot.m_7993_();
        // Only a single weapon is loaded. A copy is stored and the slot is then emptied, so the
        // weapon exists once.
        if (!isWeapon(other) || other.m_41613_() != 1) return false;

        storeWeapon(quiver, other.m_41777_());
        slot.m_5852_(ItemStack.f_41583_);
        playStoreSound(player);
        return true;
    }

    /**
     * Handles right-clicking the quiver with the cursor: takes the stored weapon out onto an empty
     * cursor, or loads a single weapon held on the cursor.
     */
    @Override
    public boolean m_142305_(
            ItemStack quiver,
            ItemStack other,
            Slot slot,
            ClickAction action,
            Player player,
            SlotAccess access) {
        if (action != ClickAction.SECONDARY) return false;

        // Case 2: quiver has a weapon and the cursor is empty → move the weapon onto the cursor
        if (hasWeapon(quiver) && other.m_41619_()) {
            ItemStack weapon = retrieveWeapon(quiver);
            access.m_142104_(weapon);
            playStoreSound(player);
            return true;
        }

        // Case 3: quiver is empty but we're holding a weapon in the cursor → load it
        if (!hasWeapon(quiver) && isWeapon(other) && other.m_41613_() == 1) {
            storeWeapon(quiver, other.m_41777_());
            access.m_142104_(ItemStack.f_41583_);
            playStoreSound(player);
            return true;
        }

        return false;
    }

    private void playStoreSound(Player player) {
        player.m_9236_()
                .m_6263_(
                        null,
                        player.m_20185_(),
                        player.m_20186_(),
                        player.m_20189_(),
                        SoundEvents.f_11678_,
                        SoundSource.PLAYERS,
                        0.8f,
                        1.2f);
    }

    @Override
    public void m_7373_(
            ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.magicquiver"));
        if (hasWeapon(stack)) {
            ItemStack weapon = getWeapon(stack);
            tooltip.add(
                    Component.m_237110_("item.toasts_bows.magicquiver.contains", weapon.m_41786_())
                            .m_130940_(ChatFormatting.GOLD));
            // Remaining durability is shown as max damage minus current damage, over max.
            tooltip.add(
                    Component.m_237110_(
                            "item.toasts_bows.magicquiver.durability",
                            weapon.m_41776_() - weapon.m_41773_(),
                            weapon.m_41776_())
                            .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(
                    Component.m_237115_("item.toasts_bows.magicquiver.empty")
                            .m_130940_(ChatFormatting.GRAY));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
