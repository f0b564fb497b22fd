// Stand-in for net.minecraft.world.item.crafting.Recipe (compile surface).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.RegistryAccess;

public interface Recipe<C extends Container> {
    /** matches(container, level) */
    boolean m_5818_(C container, net.minecraft.world.level.Level level);
    /** assemble(container, registryAccess): the crafted stack */
    ItemStack m_5874_(C container, RegistryAccess access);
    /** canCraftInDimensions(width, height) */
    boolean m_8004_(int width, int height);
    ItemStack m_8043_(RegistryAccess access);
    /** getSerializer() */
    RecipeSerializer<?> m_7707_();
}
