package com.pridalio.toastbows.menu;

import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.custom.CoreCaseItem;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The 63-slot inventory backed by a Core Case's items. Loading/saving to the backing
 * stack is handled by {@link CoreCaseItem}; this container just bridges the slot UI to that data.
 */
public class CoreCaseContainer extends SimpleContainer
{
	/** The live Core Case ItemStack this container reads/writes. */
	private final ItemStack caseStack;
	/** Suppresses a data write while the stored items are being loaded into the slots. */
	private boolean loading = true;

	/**
	 * Slots are filled while loading is still true, so the change hook below never writes a
	 * half-filled grid back onto the case stack.
	 */
	public CoreCaseContainer(ItemStack caseStack)
	{
		super(CoreCaseItem.SLOT_COUNT);
		this.caseStack = caseStack;
		// Load each slot's stored item from the case stack.
		for (int i = 0; i < CoreCaseItem.SLOT_COUNT; ++i)
			this.m_6836_(i, CoreCaseItem.getSlotItem(caseStack, i));
		this.loading = false;
	}

	public ItemStack getCaseStack()
	{
		return this.caseStack;
	}

	@Override
	public void m_6596_()
	{
		super.m_6596_();
		// Returns early during constructor loading; otherwise each loaded slot would rewrite all
		// 63 slots from a partly filled container.
		if (this.loading) return;
		// Persist every slot's current contents back onto the case stack.
		for (int i = 0; i < CoreCaseItem.SLOT_COUNT; ++i)
			CoreCaseItem.setSlotItem(this.caseStack, i, this.m_8020_(i));
	}

	@Override
	public boolean m_6542_(Player player)
	{
		// Returns true for every player; CoreCaseMenu applies its own check that the player still
		// carries this case.
		return true;
	}

	/**
	 * Only Cores may be placed in the case, and only while the case still has room for them.
	 */
	@Override
	public boolean m_7013_(int index, ItemStack stack)
	{
		if (!CoreItem.isCore(stack)) return false;
		// Count the Cores in the case; an occupied target slot is passed on to the room check.
		int cores = CoreCaseItem.countCores(this);
		return CoreCaseItem.hasRoom(cores, !this.m_8020_(index).m_41619_());
	}
}
