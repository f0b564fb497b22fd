// Stand-in for Minecraft's Ingredient: the items one recipe input accepts, read from an {"item": id} JSON object or Forge's {"type": "forge:nbt", "item": id, "nbt": snbt}.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    /** forge:nbt's tag (Forge's StrictNBTIngredient: the item with exactly this tag), or null for a plain item ingredient */
    private CompoundTag tag;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && items.contains(stack.m_41720_()) && (tag == null || tag.equals(stack.m_41783_()));
    }

    /** fromJson: {"item": "namespace:path"}, as vanilla (any other field is ignored), or Forge's typed "forge:nbt" */
    public static Ingredient m_43917_(JsonElement json) {
        // Vanilla also reads JSON arrays and {"tag": …} objects; this stub throws
        // JsonSyntaxException for those and for any typed ingredient other than forge:nbt with an
        // nbt string.
        if (!(json instanceof JsonObject object) || !object.has("item")
                || object.has("type") && !(object.get("type").getAsString().equals("forge:nbt") && object.has("nbt")))
            throw new JsonSyntaxException("Stand-in Ingredient reads {\"item\": id} and forge:nbt with an nbt string only, got " + json);
        Ingredient ingredient = new Ingredient(List.of(item(object.get("item").getAsString())));
        if (object.has("type")) {
            String snbt = object.get("nbt").getAsString();
            int[] at = {0};
            ingredient.tag = compound(snbt, at);
            if (!snbt.substring(at[0]).isBlank()) throw new JsonSyntaxException("Invalid NBT: trailing data in " + snbt);
        }
        return ingredient;
    }

    /** TagParser's reading of a compound, for the values the mod's data writes: quoted strings and compounds. */
    private static CompoundTag compound(String s, int[] at) {
        // Unlike TagParser, which reads every SNBT value kind, this reads only quoted strings and
        // nested compounds; numbers, lists and unquoted values throw.
        CompoundTag tag = new CompoundTag();
        expect(s, at, '{');
        while (peek(s, at) != '}') {
            String key = peek(s, at) == '"' || peek(s, at) == '\'' ? quoted(s, at) : unquoted(s, at);
            expect(s, at, ':');
            tag.m_128365_(key, peek(s, at) == '{' ? compound(s, at) : StringTag.m_129297_(quoted(s, at)));
            if (peek(s, at) != ',') break;
            at[0]++;
        }
        expect(s, at, '}');
        return tag;
    }

    private static char peek(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
        if (at[0] >= s.length()) throw new JsonSyntaxException("Invalid NBT: unexpected end of " + s);
        return s.charAt(at[0]);
    }

    private static void expect(String s, int[] at, char c) {
        if (peek(s, at) != c) throw new JsonSyntaxException("Invalid NBT: expected '" + c + "' at " + at[0] + " in " + s);
        at[0]++;
    }

    private static String quoted(String s, int[] at) {
        char quote = peek(s, at);
        if (quote != '"' && quote != '\'') throw new JsonSyntaxException("Stand-in NBT reads quoted strings and compounds only: " + s);
        StringBuilder out = new StringBuilder();
        for (at[0]++; s.charAt(at[0]) != quote; at[0]++) out.append(s.charAt(at[0]) == '\\' ? s.charAt(++at[0]) : s.charAt(at[0]));
        at[0]++;
        return out.toString();
    }

    private static String unquoted(String s, int[] at) {
        int start = at[0];
        while (at[0] < s.length() && String.valueOf(s.charAt(at[0])).matches("[0-9A-Za-z_.+-]")) at[0]++;
        if (at[0] == start) throw new JsonSyntaxException("Invalid NBT: expected a key at " + start + " in " + s);
        return s.substring(start, at[0]);
    }

    /** toNetwork: the item count, then each item id (plain item ingredients) */
    public void m_43923_(FriendlyByteBuf buf) {
        // Vanilla sends each accepted stack with its tag; here only item ids are written, so a
        // forge:nbt ingredient loses its tag over the network.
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
