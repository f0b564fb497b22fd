// Stand-in for Minecraft's EntityType: factory, size and fire immunity of a kind of entity; the vanilla types the mod and host name are registered here with vanilla sizes and attributes.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class EntityType<T extends Entity> {
    /** ARROW */
    public static final EntityType<Arrow> f_20548_ = register("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20));
    /** BAT */
    public static final EntityType<Bat> f_20549_ = register("bat", Builder.m_20704_(Bat::new, MobCategory.AMBIENT).m_20699_(0.5F, 0.9F).m_20702_(5));
    /** BLAZE */
    public static final EntityType<Blaze> f_20551_ = register("blaze", Builder.m_20704_(Blaze::new, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F).m_20702_(8));
    /** ELDER_GUARDIAN */
    public static final EntityType<ElderGuardian> f_20563_ = register("elder_guardian", Builder.m_20704_(ElderGuardian::new, MobCategory.MONSTER).m_20699_(1.9975F, 1.9975F).m_20702_(10));
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", Builder.m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20719_().m_20699_(16.0F, 8.0F).m_20702_(10));
    /** ENDERMAN */
    public static final EntityType<EnderMan> f_20566_ = register("enderman", Builder.m_20704_(EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F).m_20702_(8));
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20716_().m_20699_(0.0F, 0.0F).m_20702_(16).m_20717_(Integer.MAX_VALUE));
    /** PHANTOM */
    public static final EntityType<Phantom> f_20509_ = register("phantom", Builder.m_20704_(Phantom::new, MobCategory.MONSTER).m_20699_(0.9F, 0.5F).m_20702_(8));
    /** POLAR_BEAR */
    public static final EntityType<PolarBear> f_20514_ = register("polar_bear", Builder.m_20704_(PolarBear::new, MobCategory.CREATURE).m_20699_(1.4F, 1.4F).m_20702_(10));
    /** SNOWBALL */
    public static final EntityType<Snowball> f_20477_ = register("snowball", Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10));
    /** WITHER */
    public static final EntityType<WitherBoss> f_20496_ = register("wither", Builder.m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F).m_20702_(10));
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    /** PLAYER: players are not made by the type (create gives null, as vanilla's createNothing) */
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20716_().m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));
    /** WARDEN */
    public static final EntityType<Warden> f_217015_ = register("warden", Builder.m_20704_(Warden::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F).m_20702_(16).m_20719_());

    static {
        // Vanilla's DefaultAttributes entries for the living types above.
        DefaultAttributes.put(f_20532_, Player.createAttributes().m_22265_());
        DefaultAttributes.put(f_20501_, Zombie.createAttributes().m_22265_());
        DefaultAttributes.put(f_20549_, Bat.m_27455_().m_22265_());
        DefaultAttributes.put(f_20551_, Blaze.createAttributes().m_22265_());
        DefaultAttributes.put(f_20563_, ElderGuardian.createAttributes().m_22265_());
        DefaultAttributes.put(f_20565_, EnderDragon.createAttributes().m_22265_());
        DefaultAttributes.put(f_20566_, EnderMan.createAttributes().m_22265_());
        DefaultAttributes.put(f_20509_, net.minecraft.world.entity.monster.Monster.createMonsterAttributes().m_22265_());
        DefaultAttributes.put(f_20514_, PolarBear.createAttributes().m_22265_());
        DefaultAttributes.put(f_20496_, WitherBoss.createAttributes().m_22265_());
        DefaultAttributes.put(f_217015_, Warden.createAttributes().m_22265_());
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return ((ForgeRegistry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES).register(new ResourceLocation(id), builder.m_20712_(id));
    }

    private final EntityFactory<T> factory;
    private final boolean fireImmune;
    private final EntityDimensions dimensions;
    @Nullable private String descriptionId;
    @Nullable private ResourceLocation lootTable;

    public EntityType(EntityFactory<T> factory, boolean fireImmune, EntityDimensions dimensions) {
        this.factory = factory;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
    }

    /** create(Level): a new entity of this type at 0,0,0 (null for types that are not made by a factory) */
    /** create(tag, level): a fresh entity of the saved "id" loaded from the tag, or empty for an unknown id */
    public static java.util.Optional<Entity> m_20642_(net.minecraft.nbt.CompoundTag tag, Level level) {
        // An id with no registered type gives an empty result silently here, whereas vanilla also
        // logs a warning that it is skipping the entity.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        Entity e = type == null ? null : type.m_20615_(level);
        if (e != null) e.m_20258_(tag);
        return java.util.Optional.ofNullable(e);
    }

    /**
     * Vanilla returns null when the type's feature flags are not enabled in the level; this stub
     * has no such check and always passes the call straight to the factory.
     */
    @Nullable public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    /** getDefaultLootTable: "<namespace>:entities/<path>" */
    public ResourceLocation m_20677_() {
        if (lootTable == null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
            lootTable = new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
        }
        return lootTable;
    }
    /** getDescriptionId: "entity.<namespace>.<path>" */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }
    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }
    /** fireImmune */
    public boolean m_20672_() { return fireImmune; }

    @Override public String toString() { return "EntityType[" + ForgeRegistries.ENTITY_TYPES.getKey(this) + "]"; }

    /** Vanilla's builder; category, summoning and client tracking/update rates are taken but not kept (nothing here reads them). */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }
        /** of(factory, category) */
        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }
        /** createNothing(category): a type whose create gives null */
        public static <T extends Entity> EntityType.Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null);
        }
        /** sized(width, height) */
        public EntityType.Builder<T> m_20699_(float width, float height) { this.dimensions = EntityDimensions.m_20395_(width, height); return this; }
        /** noSummon */
        public EntityType.Builder<T> m_20716_() { return this; }
        /** fireImmune */
        public EntityType.Builder<T> m_20719_() { this.fireImmune = true; return this; }
        /** clientTrackingRange */
        public EntityType.Builder<T> m_20702_(int range) { return this; }
        /** updateInterval */
        public EntityType.Builder<T> m_20717_(int interval) { return this; }
        /** build(id): the id only names the type's data; registering is the registry's job */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, fireImmune, dimensions);
        }
    }

    public interface EntityFactory<T extends Entity> {
        /** create(type, level) */
        T m_20721_(EntityType<T> type, Level level);
    }
}
