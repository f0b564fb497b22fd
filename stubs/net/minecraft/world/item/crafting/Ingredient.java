// Stand-in for Minecraft's Ingredient: the items one recipe input accepts, read from an {"item": id} JSON object.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && items.contains(stack.m_41720_());
    }

    /** fromJson: {"item": "namespace:path"} */
    public static Ingredient m_43917_(JsonElement json) {
        if (!(json instanceof JsonObject object) || !object.has("item"))
            throw new JsonSyntaxException("Stand-in Ingredient reads {\"item\": id} only, got " + json);
        return new Ingredient(List.of(item(object.get("item").getAsString())));
    }

    /** toNetwork: the item count, then each item id */
    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.size());
        for (Item item : items) buf.m_130070_(ForgeRegistries.ITEMS.getKey(item).toString());
    }

    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<Item> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) items.add(item(buf.m_130277_()));
        return new Ingredient(items);
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return item;
    }
}
