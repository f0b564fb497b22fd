// Stand-in for Forge's GatherDataEvent: fired on the mod bus for a data run.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;

    public GatherDataEvent(DataGenerator generator) { this.generator = generator; }
    public DataGenerator getGenerator() { return generator; }
    public boolean includeServer() { return true; }
}
