// Stand-in for net.minecraft.world.item.CreativeModeTab: a creative tab (title, icon, display-items generator); the host's buildContents() runs the generator and returns what it output.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    /**
     * getIconItem calls this supplier every time here; vanilla calls it once and keeps the stack.
     */
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = icon;
        this.displayItemsGenerator = generator;
    }

    /** Forge: builder() */
    public static CreativeModeTab.Builder builder() { return new Builder(); }

    /** getIconItem */
    public ItemStack m_40787_() { return iconGenerator.get(); }
    /** the list of the last buildContents() */
    public List<ItemStack> displayItems() { return displayItems; }

    /** host: runs the display-items generator and returns the stacks it output, in order */
    public List<ItemStack> buildContents() {
        List<ItemStack> out = new ArrayList<>();
        // The visibility argument is ignored and each stack goes into one list, while vanilla
        // files stacks into the tab and search lists by it; the parameters carry only the
        // permission flag, not vanilla's enabled features and registry lookup.
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(false), (stack, visibility) -> {
            for (ItemStack s : out) {
                if (ItemStack.m_150942_(s, stack))
                    throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab");
            }
            if (stack.m_41613_() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            out.add(stack);
        });
        displayItems = Collections.unmodifiableList(out);
        return displayItems;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (params, output) -> {};

        /** title(Component) */
        public CreativeModeTab.Builder m_257941_(Component title) { this.displayName = title; return this; }
        /** icon(Supplier) */
        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }
        /** displayItems(DisplayItemsGenerator) */
        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator gen) { this.displayItemsGenerator = gen; return this; }
        /** build() */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator); }
    }

    public interface DisplayItemsGenerator {
        /** accept(parameters, output) */
        void m_257865_(CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output output);
    }

    /** what the generator is told about the viewer (operator tabs shown or not) */
    public static class ItemDisplayParameters {
        private final boolean hasPermissions;

        public ItemDisplayParameters(boolean hasPermissions) { this.hasPermissions = hasPermissions; }

        public boolean hasPermissions() { return hasPermissions; }
    }

    public interface Output {
        /** accept(ItemStack, TabVisibility) */
        void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility);
        /** accept(ItemStack) */
        default void m_246342_(ItemStack stack) { m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        /** accept(ItemLike) */
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY;
    }
}
