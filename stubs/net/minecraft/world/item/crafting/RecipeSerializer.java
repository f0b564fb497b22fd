// Stand-in for net.minecraft.world.item.crafting.RecipeSerializer (compile surface).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Always null in this stub, unlike vanilla, where such constants hold registered serializers.
     */
    public static RecipeSerializer<?> f_44076_ = null;
    /** fromJson(id, json) */
    T m_6729_(net.minecraft.resources.ResourceLocation id, JsonObject json);
    /** fromNetwork(id, buf) */
    T m_8005_(net.minecraft.resources.ResourceLocation id, net.minecraft.network.FriendlyByteBuf buf);
    /** toNetwork(buf, recipe) */
    void m_6178_(net.minecraft.network.FriendlyByteBuf buf, T recipe);
}
