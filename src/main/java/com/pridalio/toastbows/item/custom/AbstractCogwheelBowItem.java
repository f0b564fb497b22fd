/*
 * Builds a bow base that fires two arrows on one release while spending one piece of ammo.
 * Subclasses supply getConfigDamage, and baseBowDamage adds the enchantment bonus on top. m_7203_
 * lets the draw begin only if there is a loaded MagicQuiverItem, a non-empty projectile from
 * m_6298_, or the player is flagged creative, and it defers to Forge's nock event. m_5551_ looks
 * for ammo in the same order, turns the held ticks into power with powerForCharge from
 * ConfigurableBowItem, and spawns both arrows. It then plays the sound, consumes one ammo, damages
 * the bow and records a stat.
 */
package com.pridalio.toastbows.item.custom;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A bow that automatically fires two arrows at once, both at the same power level.
 */
public abstract class AbstractCogwheelBowItem extends ConfigurableBowItem 
{
	/**
	 * Public view of the draw time; it returns getDrawDuration unchanged, so it shows whatever
	 * value the bow class configures.
	 */
	public int getBowDrawTicks()
	{
		return this.getDrawDuration();
	}
	
	/**
	 * Configured damage plus the Power enchantment bonus.
	 */
	protected float baseBowDamage(ItemStack bow)
	{
		int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
		// Example: a configured 2.0 with level 3 gives 2.0 + 1.5 + 0.5 = 4.0. With level 0 the
		// flat 0.5 is still added, giving 2.5.
		return this.getConfigDamage() + (powerLevel * 0.5F) + 0.5F;
	}
	
	/**
	 * Each concrete cogwheel bow supplies its base damage here; baseBowDamage reads it fresh for
	 * every arrow, so config changes apply to the next shot.
	 */
	protected abstract float getConfigDamage();
	
	public AbstractCogwheelBowItem(Item.Properties properties) 
	{
		super(properties);
	}
	
	@Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
        ItemStack bow = player.m_21120_(hand);
    	// A loaded quiver counts as ammo even when m_6298_ returns nothing, so the two checks are
    	// kept separate.
    	boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
    	ItemStack projectile = player.m_6298_(bow);
        // A quiver returned as the projectile but holding nothing is treated the same as no arrow.
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);
        // The last argument tells listeners whether ammo exists; any non-null result replaces the
        // rest of this method.
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || hasQuiver);
        if(ret != null) return ret;
        // Only a player flagged f_35937_ (the same flag read as isCreative on release) may draw
        // with no ammo at all.
        if (!player.m_150110_().f_35937_ && !hasArrow && !hasQuiver)
        {
            return InteractionResultHolder.m_19100_(bow);
        }
        else
        {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(bow);
        }
    }
	
    /**
     * Fires two arrows per shot while using up a single piece of ammo; the second arrow
     * cannot be picked up.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft)
    {
        if (user instanceof Player player) 
        {
        	boolean isCreative = player.m_150110_().f_35937_;
        	boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        	// The loaded quiver takes priority; the plain projectile from m_6298_ is consulted
        	// only when no quiver is found, and an empty quiver there becomes the empty stack.
        	ItemStack ammo = MagicQuiverItem.findLoadedQuiver(player);
        	boolean hasQuiver = !ammo.m_41619_();
        	if(!hasQuiver) 
        	{
        		ammo = player.m_6298_(stack);
        		if(MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
        	}
        	// Charge is the value of m_8105_ minus timeLeft. The loose event may rewrite it, and a
        	// negative result ends the shot with nothing fired or spent.
        	int charge = this.m_8105_(stack) - timeLeft;
        	charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, !ammo.m_41619_() || isCreative || hasInfinity);
        	if(charge < 0) return;
            if (!ammo.m_41619_() || isCreative || hasInfinity)
            {
            	// Creative or Infinity shots with no real ammo use a fresh stack of
            	// Items.f_42412_. That stack is only used to build the arrows, because consumption
            	// below is skipped in exactly those cases.
            	if(ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
                float power = powerForCharge(charge);
                // Below 0.1 power nothing happens at all: no arrows, sound, ammo use or durability
                // loss.
                if (power >= 0.1F)
                {
                    // Arrows are built and added only when f_46443_ is false. The sound, ammo,
                    // durability and stat steps after this block run either way.
                    if (!level.f_46443_)
                    {
                    	// Both arrows come from the same ammo stack and are aimed and powered
                    	// identically; nothing is consumed inside the loop.
                    	for(int n = 0; n < 2; n++)
    		        	{
                    		AbstractArrow abstractarrow;
                    		if(hasQuiver) abstractarrow = ((MagicQuiverItem)ammo.m_41720_()).createArrow(level, ammo, player);
                    		else
                    		{
                    			// If tryCreateRespectedArrow returns null, a plain Arrow is used
                    			// instead, so the later calls never see null.
                    			abstractarrow = tryCreateRespectedArrow(level, ammo, player);
                    			if(abstractarrow == null) 	abstractarrow = new Arrow(level, player);
                    		}
                    		// Launch speed is power × 3, so a fully charged shot at power 1.0
                    		// gives 3.0, and the last argument sets the spread to 1.0.
                    		abstractarrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
                    		// The second arrow is shifted by 0.05 on the coordinate read through
                    		// m_20186_, so the pair do not start at the same point.
                    		if(n == 1) abstractarrow.m_6034_(abstractarrow.m_20185_(), abstractarrow.m_20186_() + 0.05D, abstractarrow.m_20189_());
    			            abstractarrow.m_36781_(baseBowDamage(stack));
    			            // The Punch level is applied only when it is positive, and the
    			            // f_44990_ check sets m_20254_(100) on both arrows.
    			            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
    			            if(punchLevel > 0) abstractarrow.m_36735_(punchLevel);
    			            if(EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) abstractarrow.m_20254_(100);
    			            abstractarrow.m_5602_(player);
    			            // With Creative or Infinity both arrows get CREATIVE_ONLY. Otherwise
    			            // only the second is made DISALLOWED, while the first keeps the pickup
    			            // rule it was created with, so only one arrow can come back per ammo
    			            // spent.
    			            if(isCreative || hasInfinity) abstractarrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
    			            else if (n == 1) abstractarrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    		                level.m_7967_(abstractarrow);
    		        	}
                    }
                    // Pitch is 1/(0.4r + 1.2) + 0.5·power for the random value r. For example, r =
                    // 0.5 at full power gives 1/1.4 + 0.5 ≈ 1.21.
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
                    // Exactly one ammo is spent per release even though two arrows fly. A quiver
                    // is drained through consumeQuiver, while a normal stack is shrunk by one and
                    // removed from the inventory once it is empty.
                    if(!isCreative && !hasInfinity) {
                    	if(hasQuiver) {
                    		MagicQuiverItem.consumeQuiver(player, ammo);
                    	} else {
    						ammo.m_41774_(1);
    						if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
                    	}
                    }
                    // Durability drops by one per release, not per arrow; the callback runs
                    // m_21190_ with the hand from m_7655_.
                    stack.m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
                    player.m_36246_(Stats.f_12982_.m_12902_(this));
                }
            }
        }
    }
}
