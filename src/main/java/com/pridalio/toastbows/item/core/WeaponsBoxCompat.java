package com.pridalio.toastbows.item.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Optional scan of the toastsweapons Hundred Weapons Box. Cores stored in a
 * box are invisible to a plain item scan, so this reads
 * {@code Tag["HundredWeaponsBox"]["Items"]} directly.
 *
 * <p>No compile-time dependency on toastsweapons; the item is matched by its
 * {@link ResourceLocation} and the scan no-ops when the mod is absent.
 */
public final class WeaponsBoxCompat {

    private static final String MOD_ID = "toastsweapons";
    private static final ResourceLocation BOX_ITEM =
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "hundred_weapons_box");
    private static final String TAG_SLOTS = "HundredWeaponsBox";
    private static final String TAG_ITEMS = "Items";

    private WeaponsBoxCompat() {}

    /** Every core stored inside a Hundred Weapons Box the player carries (inventory, offhand or Curios). */
    public static List<ItemStack> containedCores(Player player) {
        List<ItemStack> out = new ArrayList<>();
        // A null player or an absent toastsweapons mod gives an empty list.
        if (player == null || !ModList.get().isLoaded(MOD_ID)) return out;

        for (ItemStack box : findBoxes(player)) {
            out.addAll(contained(box));
        }
        return out;
    }

    private static List<ItemStack> findBoxes(Player player) {
        List<ItemStack> out = new ArrayList<>();
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            addIfBox(out, inv.m_8020_(i));
        }
        addIfBox(out, player.m_21206_());
        for (ItemStack stack : CoreItem.curioStacks(player)) addIfBox(out, stack);
        return out;
    }

    private static void addIfBox(List<ItemStack> out, ItemStack stack) {
        if (isBox(stack) && !out.contains(stack)) out.add(stack); // the inventory loop already holds the offhand
    }

    /** Whether {@code stack} is a Hundred Weapons Box. */
    public static boolean isBox(ItemStack stack) {
        // Matched by registry id, so no toastsweapons class is needed at compile time.
        return stack != null && !stack.m_41619_()
                && stack.m_41720_().m_204114_().m_205785_().m_135782_().equals(BOX_ITEM);
    }

    /** The cores stored inside one box's {@code Items} list. */
    public static List<ItemStack> contained(ItemStack boxStack) {
        List<ItemStack> out = new ArrayList<>();
        CompoundTag boxTag = boxStack.m_41737_(TAG_SLOTS);
        // A box without the sub-tag holds no cores.
        if (boxTag == null) return out;

        // 10 requests compound entries; if the list holds another type, the result is empty.
        ListTag items = boxTag.m_128437_(TAG_ITEMS, 10);
        for (int s = 0; s < items.size(); s++) {
            ItemStack stored = ItemStack.m_41712_(items.m_128728_(s));
            // isCore also accepts tag-only foreign cores here, unlike CoreItem.addCore.
            if (!stored.m_41619_() && CoreItem.isCore(stored)) out.add(stored);
        }
        return out;
    }
}
