// Stand-in for net.minecraft.world.item.TooltipFlag: whether advanced tooltips are shown.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    /** isAdvanced */
    boolean m_7050_();
}
