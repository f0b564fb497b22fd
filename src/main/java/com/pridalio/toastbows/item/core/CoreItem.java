package com.pridalio.toastbows.item.core;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.ConfigurableBowItem;
import com.pridalio.toastbows.item.custom.CoreCaseItem;
import com.pridalio.toastbows.item.custom.MasterCoreItem;
import com.pridalio.toastbows.network.CoreCounterPacket;
import com.pridalio.toastbows.network.ModMessages;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Abstract base for cores. Counters and obtained flags live in the player's persistent data under
 * counterKey(), not on the stack, so moving or splitting a core stack never resets them.
 * Subclasses react through the onArrowShot, onArrowHit and onPlayerHurt hooks.
 */
public abstract class CoreItem extends Item {

    /**
     * Every counter key starts with this prefix; obtained flags append "_obtained" to the same
     * key, so both kinds share one compound.
     */
    protected static final String PENDING_KEY_PREFIX = "core_pending_";

    /** Item tags that mark stacks from other mods as cores. */
    private static final List<TagKey<Item>> FOREIGN_CORE_TAGS = List.of(
            ItemTags.create(new ResourceLocation("toastsweapons", "cores")),
            ItemTags.create(new ResourceLocation("toasts_bows",   "cores")));

    /**
     * NBT type ids for the type-checked lookups: 3 is an int tag, 10 a compound tag.
     */
    private static final int TAG_INT      = 3;
    private static final int TAG_COMPOUND = 10;

    /** True for this mod's cores and for stacks tagged as cores. */
    public static boolean isCore(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        // This mod's cores match by type; the tags only matter for other mods' items.
        if (stack.m_41720_() instanceof CoreItem) return true;
        for (TagKey<Item> tag : FOREIGN_CORE_TAGS) {
            if (stack.m_204117_(tag)) return true;
        }
        return false;
    }

    protected CoreItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    /** Cores counted for {@code player}, from inventory / Curios / the active case; see {@link #directCarryCounts()}. Per-class unique. */
    public static List<ItemStack> carried(Player player) {
        List<ItemStack> out = new ArrayList<>();
        Set<Class<?>> seen = new HashSet<>();
        if (directCarryCounts()) {
            Inventory inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) addCore(out, seen, inv.m_8020_(i));
            for (ItemStack stack : curioStacks(player)) addCore(out, seen, stack);
        }
        for (ItemStack stack : caseCores(player)) addCore(out, seen, stack);
        return out;
    }

    /** Only the enabled cores inside the active case. */
    public static List<ItemStack> caseCores(Player player) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack stack : activeCaseCores(player)) {
            if (CoreCaseItem.isEnabled(stack)) out.add(stack);
        }
        return out;
    }

    /** All cores inside the player's active case or box, enabled or not. */
    public static List<ItemStack> activeCaseCores(Player player) {
        ItemStack box = activeCase(player);
        // With no case, returns a fresh empty list.
        if (box == null) return new ArrayList<>();
        // Anything that passed isCaseStack but is not a CoreCaseItem is a weapons box.
        return box.m_41720_() instanceof CoreCaseItem
                ? CoreCaseItem.contained(box)
                : WeaponsBoxCompat.contained(box);
    }

    /** The first case or box found in the Curios slots, then the inventory, then the offhand. */
    @Nullable
    public static ItemStack activeCase(Player player) {
        // Only the first match is used: an equipped Curios case beats one in the inventory, and
        // any further cases are ignored.
        for (ItemStack stack : curioStacks(player)) {
            if (isCaseStack(stack)) return stack;
        }
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (isCaseStack(stack)) return stack;
        }
        ItemStack offhand = player.m_21206_();
        return isCaseStack(offhand) ? offhand : null;
    }

    /** A core case or a Hundred Weapons Box, the two things whose bundled cores are reachable. */
    private static boolean isCaseStack(ItemStack stack) {
        return !stack.m_41619_()
                && (stack.m_41720_() instanceof CoreCaseItem || WeaponsBoxCompat.isBox(stack));
    }

    /**
     * Every core the player physically carries, one per class, including ones
     * stashed in a core case or a Hundred Weapons Box.
     */
    public static List<ItemStack> containedCores(Player player) {
        // Unlike carried(), this ignores case-only mode and the enabled flag, and scans every case
        // and box rather than only the active one.
        List<ItemStack> out = new ArrayList<>();
        Set<Class<?>> seen = new HashSet<>();
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) addCore(out, seen, inv.m_8020_(i));
        for (ItemStack stack : curioStacks(player)) addCore(out, seen, stack);
        for (ItemStack caseStack : CoreCaseItem.findCases(player)) {
            for (ItemStack stored : CoreCaseItem.contained(caseStack)) addCore(out, seen, stored);
        }
        for (ItemStack stored : WeaponsBoxCompat.containedCores(player)) addCore(out, seen, stored);
        return out;
    }

    private static void addCore(List<ItemStack> out, Set<Class<?>> seen, ItemStack stack) {
        // seen.add is false for a class already collected. Foreign tag-only cores are not CoreItem
        // instances, so they are never collected here.
        if (stack.m_41720_() instanceof CoreItem && seen.add(stack.m_41720_().getClass())) {
            out.add(stack);
        }
    }

    /** {@code false} = case-only mode, where bare-inventory cores do not count. */
    public static boolean directCarryCounts() {
        return !Config.CORE_CASE_ONLY_BOX.get();
    }

    /** Should a core stack tick itself? False in case-only mode for stacks sitting directly in the inventory or Curios slots. */
    public static boolean shouldTickAsDirectlyCarried(ItemStack stack, Player player) {
        if (directCarryCounts()) return true;
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            // Compares by identity on purpose: an equal copy inside a case must still tick; only
            // the exact instance sitting in a slot is suppressed.
            if (inv.m_8020_(i) == stack) return false;
        }
        for (ItemStack curio : curioStacks(player)) {
            if (curio == stack) return false;
        }
        return true;
    }

    /** True if {@code type} counts for {@code player} (see {@link #directCarryCounts()}). */
    public static boolean isCarried(Player player, Class<? extends CoreItem> type) {
        // Same sources as carried(), but returns on the first match; isInstance also accepts
        // subclasses of type.
        if (directCarryCounts()) {
            Inventory inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) {
                if (type.isInstance(inv.m_8020_(i).m_41720_())) return true;
            }
            for (ItemStack stack : curioStacks(player)) {
                if (type.isInstance(stack.m_41720_())) return true;
            }
        }
        for (ItemStack caseCore : caseCores(player)) {
            if (type.isInstance(caseCore.m_41720_())) return true;
        }
        return false;
    }

    /** The carried instance of {@code type}, or {@code null}. See {@link #isCarried}. */
    @Nullable
    public static ItemStack findCarried(Player player, Class<? extends CoreItem> type) {
        if (directCarryCounts()) {
            Inventory inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack stack = inv.m_8020_(i);
                if (type.isInstance(stack.m_41720_())) return stack;
            }
            for (ItemStack stack : curioStacks(player)) {
                if (type.isInstance(stack.m_41720_())) return stack;
            }
        }
        for (ItemStack caseCore : caseCores(player)) {
            if (type.isInstance(caseCore.m_41720_())) return caseCore;
        }
        return null;
    }

    /** Equipped Curios stacks; {@code List.of()} when Curios is absent. Reflective, so the dependency stays optional. */
    public static List<ItemStack> curioStacks(Player player) {
        if (!ModList.get().isLoaded("curios")) return List.of();
        List<ItemStack> out = new ArrayList<>();
        try {
            Class<?> curiosApiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Object curioOpt = curiosApiClass.getMethod("getCuriosInventory", LivingEntity.class).invoke(null, player);
            // The capability comes back as a LazyOptional, resolved to a java Optional; an absent
            // handler yields an empty list.
            Object resolved = Class.forName("net.minecraftforge.common.util.LazyOptional").getMethod("resolve").invoke(curioOpt);
            Object handler = ((Optional<?>) resolved).orElse(null);
            if (handler == null) return out;

            Object equipped = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler")
                    .getMethod("getEquippedCurios").invoke(handler);
            Class<?> itemHandler = Class.forName("net.minecraftforge.items.IItemHandler");
            int slotCount = (Integer) itemHandler.getMethod("getSlots").invoke(equipped);
            Method getStackInSlot = itemHandler.getMethod("getStackInSlot", int.class);
            for (int i = 0; i < slotCount; i++) {
                ItemStack stack = (ItemStack) getStackInSlot.invoke(equipped, i);
                if (stack != null && !stack.m_41619_()) out.add(stack);
            }
        } catch (Throwable ignored) {
            // Curios absent at runtime or API mismatch; treat as no Curios items.
        }
        return out;
    }

    /** Ticks Curios-equipped core items on the server. */
    public static void tickCurioCores(Player player) {
        if (player.m_9236_().f_46443_) return;
        List<ItemStack> curios = curioStacks(player);
        for (int i = 0; i < curios.size(); i++) {
            ItemStack stack = curios.get(i);
            if (stack.m_41720_() instanceof CoreItem core) {
                // The index passed is the position in the Curios list, not an inventory slot.
                core.m_6883_(stack, player.m_9236_(), player, i, false);
            }
        }
    }

    /** Per-player countdown gate. Returns true (and resets to {@code interval}) when the countdown has reached zero. */
    protected static boolean consumeInterval(Player player, String key, int interval) {
        // Example with interval 3 and a counter of 0: the call fires and stores 3; the next three
        // calls return false (3→2→1→0); the fifth fires. So it fires once per interval+1 calls,
        // and a negative interval fires on every call.
        int remaining = readPending(player, key);
        if (remaining > 0) {
            writePending(player, key, remaining - 1);
            // Each change sends a full counter snapshot to the owning client.
            syncToOwner(player);
            return false;
        }
        writePending(player, key, Math.max(0, interval));
        syncToOwner(player);
        return true;
    }

    /** Counter value without a side effect; 0 = next shot triggers (the "Ready" state). */
    protected static int remainingUntilTrigger(Player player, String key) {
        return readPending(player, key);
    }

    /** Sets a countdown counter and syncs it. */
    protected static void setCounter(Player player, String key, int value) {
        writePending(player, key, Math.max(0, value));
        syncToOwner(player);
    }

    /** Cooldown gate: fires (and stores the current game time) unless the last trigger was within the Master-Core-accelerated interval. */
    protected static boolean consumeCooldown(Player player, String key, int intervalTicks) {
        // Stores the absolute game time, cast to int. Example: interval 100 and last 1000: at 1050
        // it is blocked, and from 1100 it fires.
        int interval = MasterCoreItem.accelerateInterval(player, intervalTicks);
        int now = (int) player.m_9236_().m_46467_();
        // Without this check, a never-written key reads as 0 and would block the first trigger
        // while game time is below the interval.
        if (hasCounter(player, key)) {
            int last = readPending(player, key);
            if (now - last < Math.max(0, interval)) return false;
        }
        writePending(player, key, now);
        syncToOwner(player);
        return true;
    }

    /** Whether {@code key} has ever been written; for {@link #consumeCooldown} to tell "never fired" from "fired at 0". */
    protected static boolean hasCounter(Player player, String key) {
        // Checks both the persisted and the legacy root location, matching readPending.
        if (counterTag(player).m_128425_(key, TAG_INT)) return true;
        return player.getPersistentData().m_128425_(key, TAG_INT);
    }

    /** True when the in-progress use / fired shot is fully charged (full-draw vs quick-shot). */
    public static boolean isFullChargeShot(Player player) {
        ItemStack using = player.m_21211_();
        if (using.m_41720_() instanceof BowItem bow) {
            int duration = using.m_41779_() - player.m_21212_();
            // Example: with 20 draw ticks, a duration of 19 is a quick shot and 20 is full charge.
            // Bows other than ConfigurableBowItem use 20.
            if (duration <= 0) return false;
            int drawTicks = bow instanceof ConfigurableBowItem cfg ? cfg.getDrawDurationTicks(player) : 20;
            return duration >= Math.max(1, drawTicks);
        }
        // When no bow is in use, a crossbow in either hand that passes the check counts as full
        // charge.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = player.m_21120_(hand);
            if (held.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(held)) return true;
        }
        return false;
    }

    protected String counterKey() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // An unregistered item falls back to its lowercased class name. For a registry path "x"
        // the key is "core_pending_x".
        String path = (id != null) ? id.m_135815_() : getClass().getSimpleName().toLowerCase(Locale.ROOT);
        return PENDING_KEY_PREFIX + path;
    }

    private static CompoundTag counterTag(Player player) {
        CompoundTag pd = player.getPersistentData();
        // Recreates the compound if it is missing or of another type, so the returned tag is
        // always the stored one.
        if (!pd.m_128425_("PlayerPersisted", TAG_COMPOUND)) {
            pd.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return pd.m_128469_("PlayerPersisted");
    }

    /** Reads from the persisted tag, falling back to a legacy root copy; 0 when absent. */
    private static int readPending(Player player, String key) {
        CompoundTag tag = counterTag(player);
        // A value of any other type under the key is treated as absent.
        if (tag.m_128425_(key, TAG_INT)) return tag.m_128451_(key);
        CompoundTag pd = player.getPersistentData();
        return pd.m_128425_(key, TAG_INT) ? pd.m_128451_(key) : 0;
    }

    /** Writes to persisted and drops any legacy root copy. */
    private static void writePending(Player player, String key, int value) {
        counterTag(player).m_128405_(key, value);
        CompoundTag pd = player.getPersistentData();
        // Migrates the key: after any write only the persisted copy remains.
        if (pd.m_128425_(key, TAG_INT)) pd.m_128473_(key);
    }

    /** Persisted "ever obtained this core" flag; stackless, like the counters above. */
    public boolean hasObtained(Player player) {
        // The flag is stored as a counter: 1 after markObtained, absent or 0 before.
        return readPending(player, obtainedKey()) > 0;
    }

    /** Marks the core obtained. */
    public void markObtained(Player player) {
        // setCounter triggers a sync, but the snapshot only carries counterKey values, not
        // obtained flags.
        setCounter(player, obtainedKey(), 1);
    }

    /** Always true before the first obtain; afterwards true with the configured chance. */
    public boolean rollDrop(Player player) {
        if (!hasObtained(player)) return true;
        // A negative configured chance is clamped to 0.
        return player.m_217043_().m_188501_()
                < (float) Math.max(0, Config.CORE_DROP_CHANCE_AFTER_FIRST.get());
    }

    protected String obtainedKey() {
        return counterKey() + "_obtained";
    }

    /** Ritual completion: grants the ritual advancement and attempts the drop roll. False = rituals disabled or the roll failed. */
    public boolean fulfilRitual(ServerPlayer player, Vec3 dropPos) {
        if (!Config.ENABLE_CORE_RITUALS.get()) return false;
        // The advancement is granted even when the roll then fails.
        awardRitualAdvancement(player);
        if (!rollDrop(player)) return false;
        // Marked before spawning, so later rituals use the configured chance.
        markObtained(player);
        spawnFloatingDrop(player.m_9236_(), dropPos, new ItemStack(this));
        return true;
    }

    /** Grants the advancement named like this item to {@code player} under the {@code ritual} criterion (an absent id is a no-op, never an error). */
    protected void awardRitualAdvancement(ServerPlayer player) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        if (id == null) return;
        // The advancement id reuses the item's registry namespace and path.
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(
                new ResourceLocation(id.m_135827_(), id.m_135815_()));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "ritual");
        }
    }

    /** Spawns a motionless, gravity-free, invulnerable item, for the ritual drop. */
    public static ItemEntity spawnFloatingDrop(Level level, Vec3 pos, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, stack);
        entity.m_20242_(true);
        entity.m_20256_(Vec3.f_82478_);
        entity.m_20331_(true);
        entity.m_7311_(0);
        entity.m_149678_();
        level.m_7967_(entity);
        return entity;
    }

    /** Pushes every carried core's counter to the client. */
    public static void syncAll(ServerPlayer player) {
        // Only cores counted by carried() are sent. The client map is only ever added to, so keys
        // of cores no longer carried keep their last value.
        CompoundTag counters = new CompoundTag();
        for (ItemStack stack : carried(player)) {
            if (stack.m_41720_() instanceof CoreItem core) {
                // For cooldown cores this is the last-fire game time, not a countdown;
                // addCooldownTooltip reads it that way.
                counters.m_128405_(core.counterKey(), remainingUntilTrigger(player, core.counterKey()));
            }
        }
        ModMessages.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CoreCounterPacket(counters));
    }

    private static void syncToOwner(Player player) {
        if (player instanceof ServerPlayer sp) syncAll(sp);
    }

    /** Last synced counter for {@code key}, or null if never received. Client-only. */
    @Nullable
    protected static Integer clientCounter(String key) {
        return CLIENT_COUNTERS.get(key);
    }

    /** Applies a synced snapshot (from {@link com.pridalio.toastbows.network.CoreCounterPacket}). Client only. */
    public static void applyClientCounters(CompoundTag counters) {
        for (String key : counters.m_128431_()) {
            CLIENT_COUNTERS.put(key, counters.m_128451_(key));
        }
    }

    public static boolean isCloneArrow(AbstractArrow arrow) {
        return arrow.getPersistentData().m_128441_("toasts_clone_bow");
    }

    protected boolean oncePerShot() {
        return true;
    }

    /**
     * One map per core item, keyed by player UUID; entries are never removed.
     */
    private final Map<UUID, Long> volleyTicks = new ConcurrentHashMap<>();
    private static final int VOLLEY_WINDOW_TICKS = 4;

    /** True when {@code player}'s previous shot was within the volley window, i.e. this shot is a multishot duplicate. */
    protected boolean isVolleyDuplicate(Player player) {
        long now = player.m_9236_().m_46467_();
        Long last = volleyTicks.get(player.m_20148_());
        // Example: a shot at tick 100 is recorded; shots at 101–104 are duplicates and do not
        // refresh the stamp, so a shot at 105 counts again.
        if (last != null && now - last <= VOLLEY_WINDOW_TICKS) return true;
        volleyTicks.put(player.m_20148_(), now);
        return false;
    }

    /** Arrows-only gate: when true, count the shot only if it was a full-charge shot (quick shots ignored). Default false. */
    protected boolean countFullChargeOnly() {
        return false;
    }

    public static void dispatchArrowShot(Player player, AbstractArrow arrow) {
        // Client-side calls and clone-bow arrows never trigger cores.
        if (player.m_9236_().f_46443_ || isCloneArrow(arrow)) return;
        // Computed lazily, at most once per shot, and only if some core needs it.
        Boolean fullCharge = null;
        for (ItemStack stack : carried(player)) {
            if (stack.m_41720_() instanceof CoreItem core) {
                if (core.countFullChargeOnly()) {
                    if (fullCharge == null) fullCharge = isFullChargeShot(player);
                    if (!fullCharge) continue;
                }
                // Runs after the charge gate, so a skipped quick shot does not claim the volley
                // window.
                if (core.oncePerShot() && core.isVolleyDuplicate(player)) continue;
                core.onArrowShot(player, stack, arrow);
            }
        }
    }

    public static void dispatchArrowHit(Player player, AbstractArrow arrow, Vec3 hitPos, @Nullable LivingEntity hitTarget) {
        Level level = arrow.m_9236_();
        if (level.f_46443_ || isCloneArrow(arrow)) return;
        for (ItemStack stack : carried(player)) {
            if (stack.m_41720_() instanceof CoreItem core) {
                core.onArrowHit(player, stack, arrow, level, hitPos, hitTarget);
            }
        }
    }

    protected void onArrowShot(Player player, ItemStack stack, AbstractArrow arrow) {}

    protected void onArrowHit(Player player, ItemStack stack, AbstractArrow arrow,
                              Level level, Vec3 hitPos, @Nullable LivingEntity hitTarget) {}

    /** Hurt hook; {@code true} cancels the hurt. */
    protected boolean onPlayerHurt(Player player, DamageSource source, float amount) {
        return false;
    }

    /** True if any carried core cancelled the hurt. */
    public static boolean dispatchPlayerHurt(Player player, DamageSource source, float amount) {
        if (player.m_9236_().f_46443_) return false;
        // The first cancelling core ends the loop; later cores never see this hurt.
        for (ItemStack stack : carried(player)) {
            if (stack.m_41720_() instanceof CoreItem core && core.onPlayerHurt(player, source, amount)) {
                return true;
            }
        }
        return false;
    }

    private static final Map<String, Integer> CLIENT_COUNTERS = new ConcurrentHashMap<>();

    protected static void addCarriedTooltip(List<Component> tooltip, String langKey, Object... args) {
        tooltip.add(Component.m_237110_(langKey, args));
    }

    /** Whole numbers print bare ("20"); fractional ones print one decimal ("7.5"). */
    protected static String fmt(double v) {
        // The 1e-6 tolerance absorbs floating error. fmt(20.0) gives "20" and fmt(7.5) gives
        // "7.5".
        if (Math.abs(v - Math.rint(v)) < 1e-6) return Long.toString(Math.round(v));
        return String.format(Locale.ROOT, "%.1f", v);
    }

    protected static void addRemainingTooltip(List<Component> tooltip, String key) {
        Integer remaining = CLIENT_COUNTERS.get(key);
        if (remaining == null) return;
        // Zero or below shows the ready line.
        MutableComponent line = (remaining <= 0)
                ? Component.m_237115_("tooltip.toasts_bows.core_ready")
                : Component.m_237110_("tooltip.toasts_bows.core_remaining", remaining);
        tooltip.add(line.m_130940_(ChatFormatting.GRAY));
    }

    /** Accelerated cooldown readout; stays silent until the first {@code key} sync. */
    protected static void addCooldownTooltip(List<Component> tooltip, String key, int intervalTicks, Level level) {
        Integer last = CLIENT_COUNTERS.get(key);
        if (last == null || level == null) return;
        // On the client the local player's Master Core acceleration applies; otherwise the base
        // interval.
        int interval = level.f_46443_ ? ClientMasterCore.acceleratedInterval(intervalTicks) : intervalTicks;
        // Example: interval 100, last fire 1000, level time 1040: 60 ticks remain, shown as "3"
        // seconds.
        int remaining = interval - ((int) level.m_46467_() - last);
        // A stored 0 is shown as ready.
        MutableComponent line = (last == 0 || remaining <= 0)
                ? Component.m_237115_("tooltip.toasts_bows.core_cooldown_ready")
                : Component.m_237110_("tooltip.toasts_bows.core_cooldown_remaining", fmt(remaining / 20.0));
        tooltip.add(line.m_130940_(ChatFormatting.GRAY));
    }

    /** Keeps the client-only {@link Minecraft} access in its own class. */
    private static final class ClientMasterCore {
        static int acceleratedInterval(int baseTicks) {
            Player local = Minecraft.m_91087_().f_91074_;
            return local == null ? baseTicks : MasterCoreItem.accelerateInterval(local, baseTicks);
        }
    }
}
