package com.pridalio.toastbows.menu;

import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.custom.CoreCaseItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Core Case inventory screen: a 9x7 grid (63 slots) for the case's Cores above the player's
 * inventory. Slots are 18 px apart.
 */
public class CoreCaseMenu extends AbstractContainerMenu
{
	/** First case-slot position. */
	public static final int CASE_X = 32;
	/**
	 * The 7-row grid spans 7 × 18 = 126 px from y 37, ending near y 163, so the inventory starts
	 * below it at 177.
	 */
	public static final int CASE_Y = 37;

	/** Player-inventory origin, below the 7-row case grid. */
	private static final int INV_X = 32;
	private static final int INV_Y = 177;
	/**
	 * Inventory rows sit at 177, 195 and 213, ending near 231; the hotbar at 235 leaves a 4 px
	 * gap.
	 */
	private static final int HOTBAR_Y = 235;

	private final CoreCaseContainer container;

	/** Client-side constructor: resolves the case from the player's hands/inventory ({@link #findCase}). */
	public CoreCaseMenu(int containerId, Inventory playerInv)
	{
		// If no case is found, the container is built on the empty stack, and m_6875_ then returns
		// false through its empty check.
		this(containerId, playerInv, new CoreCaseContainer(findCase(playerInv.f_35978_)));
	}

	/** Constructor for an explicitly given case stack. */
	public CoreCaseMenu(int containerId, Inventory playerInv, ItemStack caseStack)
	{
		this(containerId, playerInv, new CoreCaseContainer(caseStack));
	}

	/** Locate the Core Case the player is holding (either hand) or carrying, checked in that order,
	 *  or {@link ItemStack#f_41583_} if none. */
	public static ItemStack findCase(Player player)
	{
		ItemStack main = player.m_21205_();
		if (main.m_41720_() instanceof CoreCaseItem) return main;
		ItemStack off = player.m_21206_();
		if (off.m_41720_() instanceof CoreCaseItem) return off;
		// Only the first case from findCases is used; any further carried cases are ignored.
		for (ItemStack carried : CoreCaseItem.findCases(player)) return carried;
		return ItemStack.f_41583_;
	}

	public CoreCaseMenu(int containerId, Inventory playerInv, CoreCaseContainer container)
	{
		super(ModMenuTypes.CORE_CASE.get(), containerId);
		this.container = container;

		// 63 case slots, 9 wide × 7 tall.
		for (int row = 0; row < CoreCaseItem.ROWS; ++row)
		{
			for (int col = 0; col < CoreCaseItem.COLUMNS; ++col)
			{
				// Row-major: row 2, col 3 gives 3 + 2 × 9 = 21, matching the container's slot
				// order.
				final int index = col + row * CoreCaseItem.COLUMNS;
				this.m_38897_(new Slot(this.container, index, CASE_X + col * 18, CASE_Y + row * 18) {
					@Override
					public boolean m_5857_(ItemStack stack)
					{
						// Same rule as CoreCaseContainer.m_7013_, so the slot and the container
						// refuse the same stacks.
						if (!CoreItem.isCore(stack)) return false;
						int cores = CoreCaseItem.countCores(CoreCaseMenu.this.container);
						return CoreCaseItem.hasRoom(cores, !this.m_7993_().m_41619_());
					}

					@Override
					public void m_142406_(Player player, ItemStack stack)
					{
						// No core is ever taken out of the case with the enabled flag set.
						if (stack.m_41782_()) stack.m_41783_().m_128473_("CoreCaseEnabled");
						super.m_142406_(player, stack);
					}
				});
			}
		}

		// Player inventory: 3 rows of 9 (slots 9-35).
		for (int row = 0; row < 3; ++row)
			for (int col = 0; col < 9; ++col)
				this.m_38897_(new Slot(playerInv, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18));

		// Hotbar (slots 0-8).
		for (int col = 0; col < 9; ++col)
			this.m_38897_(new Slot(playerInv, col, INV_X + col * 18, HOTBAR_Y));
	}

	/** Whether the given menu slot is part of the case grid (as opposed to the player's inventory). */
	public static boolean isCaseSlot(int slotIndex)
	{
		// Case slots are added before the player slots, so menu indices 0-62 are the grid and 63
		// onward are the player's.
		return slotIndex >= 0 && slotIndex < CoreCaseItem.SLOT_COUNT;
	}

	public CoreCaseContainer getContainer()
	{
		return this.container;
	}

	@Override
	public ItemStack m_7648_(Player player, int slotIndex)
	{
		ItemStack result = ItemStack.f_41583_;
		Slot slot = this.f_38839_.get(slotIndex);
		if (slot == null || !slot.m_6657_()) return result;
		ItemStack slotStack = slot.m_7993_();
		// Copy taken before the move; it is returned on success, and ItemStack.f_41583_ is
		// returned for any refused move.
		result = slotStack.m_41777_();

		final int CASE_SLOT_COUNT = CoreCaseItem.SLOT_COUNT;
		// Below 63 means a case slot, because the grid was added first.
		if (slotIndex < CASE_SLOT_COUNT)
		{
			// From the case into the player inventory, filling from the last slot backwards.
			if (!this.m_38903_(slotStack, CASE_SLOT_COUNT, this.f_38839_.size(), true)) return ItemStack.f_41583_;
			// A Core moved back into the inventory may carry a loose CoreCaseEnabled flag; strip it.
			clearLooseTags(player);
		}
		else
		{
			// Only Cores may be shift-clicked into the case grid.
			if (!CoreItem.isCore(slotStack)) return ItemStack.f_41583_;
			if (!this.m_38903_(slotStack, 0, CASE_SLOT_COUNT, false)) return ItemStack.f_41583_;
		}

		if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
		else slot.m_6654_();
		return result;
	}

	@Override
	public boolean m_6875_(Player player)
	{
		// Open only while the player still carries this very case stack.
		ItemStack caseStack = this.container.getCaseStack();
		// Compared by reference, not content: an identical copy of the case elsewhere does not
		// keep the menu open.
		return !caseStack.m_41619_() && CoreCaseItem.findCases(player).stream().anyMatch(stack -> stack == caseStack);
	}

	@Override
	public void m_6877_(Player player)
	{
		super.m_6877_(player);
		// The CoreCaseEnabled flag lives on the Core ItemStack's own tag, so a Core carried in the
		// player inventory must not keep it; strip the flag from every loose Core on close.
		clearLooseTags(player);
	}

	/** Removes a stray CoreCaseEnabled tag from every Core carried in the player's inventory. */
	private static void clearLooseTags(Player player)
	{
		var inventory = player.m_150109_();
		for (int i = 0; i < inventory.m_6643_(); ++i)
		{
			ItemStack stack = inventory.m_8020_(i);
			// Only stacks that already carry a tag are touched; Cores without one are left
			// unchanged.
			if (CoreItem.isCore(stack) && stack.m_41782_()) stack.m_41783_().m_128473_("CoreCaseEnabled");
		}
	}
}
