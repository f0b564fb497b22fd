// Stand-in for net.minecraft.world.item.ItemStack: item, count and NBT tag (damage and enchantments live in the tag, as vanilla).
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private int popTime;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.isDamageable(this)) m_41721_(m_41773_());
    }
    private ItemStack(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        this.item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        this.count = saved.m_128445_("Count");
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND)) this.tag = saved.m_128469_("tag").m_6426_();
        if (this.item != null && this.item.isDamageable(this)) m_41721_(m_41773_());
    }

    /** of(CompoundTag): a stack from its saved form; EMPTY when the item is unknown */
    public static ItemStack m_41712_(CompoundTag saved) {
        try {
            return new ItemStack(saved);
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }
    /** save(CompoundTag): writes id, Count and tag into the given compound and returns it */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }
    /** getItem: AIR when empty */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** is(TagKey): the item's registry holder is in the tag */
    public boolean m_204117_(TagKey<Item> tagKey) {
        Item it = m_41720_();
        return ForgeRegistries.ITEMS.getKey(it) != null && it.m_204114_().m_203656_(tagKey);
    }

    /** getCount / setCount / grow / shrink */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { this.count = n; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41769_(-n); }
    /** split(int): takes up to n off this stack into a new one */
    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.popTime = popTime;
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    /** copyWithCount(int) */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(n);
        return copy;
    }
    /** getMaxStackSize / isStackable */
    public int m_41741_() { return m_41720_().getMaxStackSize(this); }
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }
    public void m_41754_(int t) { this.popTime = t; }

    // ---- tag ----
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    /** getOrCreateTagElement(String) */
    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND)) return tag.m_128469_(key);
        CompoundTag element = new CompoundTag();
        m_41784_().m_128365_(key, element);
        return element;
    }
    /** getTagElement(String): null when absent */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }
    /** removeTagKey(String) */
    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    // ---- damage ----
    /** isDamageableItem: the item has durability and the stack is not Unbreakable */
    public boolean m_41763_() {
        if (m_41619_() || !m_41720_().isDamageable(this)) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }
    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    /** getDamageValue: the tag's "Damage" */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    /** getMaxDamage */
    public int m_41776_() { return m_41720_().getMaxDamage(this); }
    /**
     * hurt(int, RandomSource, player): adds damage, each point skipped with chance level/(level+1) for Unbreaking,
     * as vanilla; true when the stack has reached its max damage.
     */
    public boolean m_220157_(int amount, RandomSource random, Player player) {
        if (!m_41763_()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int ignored = 0;
            for (int k = 0; unbreaking > 0 && k < amount; ++k) {
                if (random.m_188503_(unbreaking + 1) > 0) ++ignored;
            }
            amount -= ignored;
            if (amount <= 0) return false;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }
    /**
     * hurtAndBreak(int, entity, onBroken): on the server, unless a creative player, damages the stack; when it breaks,
     * runs onBroken, shrinks the stack by one and resets its damage.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        if (!m_41763_()) return;
        if (m_220157_(amount, entity.m_217043_(), entity instanceof Player p ? p : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- enchantments ----
    /** isEnchanted */
    public boolean m_41793_() {
        return tag != null && tag.m_128425_("Enchantments", Tag.TAG_LIST) && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty();
    }
    /** getEnchantmentTags */
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", Tag.TAG_COMPOUND) : new ListTag(); }
    /** enchant(Enchantment, int): appends {id, lvl} to the "Enchantments" list */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag t = m_41784_();
        if (!t.m_128425_("Enchantments", Tag.TAG_LIST)) t.m_128365_("Enchantments", new ListTag());
        t.m_128437_("Enchantments", Tag.TAG_COMPOUND).add(EnchantmentHelper.storeEnchantment(EnchantmentHelper.getEnchantmentId(enchantment), level));
    }
    /** Forge getEnchantmentLevel(Enchantment) */
    public int getEnchantmentLevel(Enchantment enchantment) { return m_41720_().getEnchantmentLevel(this, enchantment); }

    /** getAttributeModifiers(EquipmentSlot): the item's (modifiers stored in the tag are not read) */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().getAttributeModifiers(slot, this); }

    // ---- use ----
    /** use(level, player, hand) → Item.use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }
    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /** releaseUsing(level, entity, timeLeft) → Item.releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }
    /** onUseTick(level, entity, remaining) → Item.onUseTick */
    public void m_41731_(Level level, LivingEntity entity, int remaining) { m_41720_().m_5929_(level, entity, this, remaining); }
    /** inventoryTick(level, entity, slot, selected) → Item.inventoryTick */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (popTime > 0) --popTime;
        if (item != null) item.m_6883_(this, level, entity, slot, selected);
    }

    /** getHoverName */
    public Component m_41786_() { return m_41720_().m_7626_(this); }

    /** isSameItem(a, b) */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    /** isSameItemSameTags(a, b) */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }
    /** matches(a, b): same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
