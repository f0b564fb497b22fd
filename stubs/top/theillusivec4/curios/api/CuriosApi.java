// Stand-in for Curios' CuriosApi: the items registered as curios and each player's worn curios.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new WeakHashMap<>();
    /**
     * Worn curios live only in this weak map, so they are never saved, unlike Curios, which keeps
     * them in the entity's capability data.
     */
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    /** registerCurio: the item's curio behaviour */
    public static void registerCurio(Item item, ICurioItem curio) { CURIOS.put(item, curio); }

    /** getCuriosInventory: a player's curio inventory; other entities have none */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        return LazyOptional.of(() -> INVENTORIES.computeIfAbsent(entity, e -> new Inventory()));
    }

    /**
     * Host (a player putting an item into a curio slot of type {@code identifier}): a new slot of that type is filled
     * when the item is a registered curio whose canEquip allows that slot; returns whether it was equipped.
     */
    public static boolean equip(LivingEntity entity, String identifier, ItemStack stack) {
        ICurioItem curio = stack.m_41619_() ? null : CURIOS.get(stack.m_41720_());
        ICuriosItemHandler handler = getCuriosInventory(entity).resolve().orElse(null);
        if (curio == null || handler == null) return false;
        Inventory inv = (Inventory) handler;
        int index = (int) inv.ids.stream().filter(identifier::equals).count();
        if (!curio.canEquip(new SlotContext(identifier, entity, index, false, true), stack)) return false;
        inv.ids.add(identifier);
        inv.stacks.add(stack);
        return true;
    }

    private static final class Inventory implements ICuriosItemHandler, IItemHandler {
        final List<String> ids = new ArrayList<>();
        final List<ItemStack> stacks = new ArrayList<>();

        @Override public IItemHandler getEquippedCurios() { return this; }
        @Override public int getSlots() { return stacks.size(); }
        @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
    }
}
