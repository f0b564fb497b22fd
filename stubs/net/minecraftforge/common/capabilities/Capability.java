// Stand-in for net.minecraftforge.common.capabilities.Capability (compile surface).
package net.minecraftforge.common.capabilities;

/**
 * The body is empty here; Forge's capability also has a name and a registered state.
 */
public class Capability<T> {
}
