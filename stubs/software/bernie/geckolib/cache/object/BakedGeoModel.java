// Stand-in for software.bernie.geckolib.cache.object.BakedGeoModel: a baked GeckoLib model (the stand-in bakes no bones).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
