// Stand-in for net.minecraftforge.common.crafting.conditions.ICondition (compile surface).
package net.minecraftforge.common.crafting.conditions;

import net.minecraft.resources.ResourceLocation;

public interface ICondition {
    ResourceLocation getID();
    boolean test(ICondition.IContext context);
    /**
     * Empty here, unlike Forge's context, which gives conditions tag lookups.
     */
    public interface IContext {
    }
}
