// Stand-in for Mowzie's MaskType: the six Umvuthana masks, in Mowzie's order.
package com.bobmowzie.mowziesmobs.server.entity.umvuthana;

public enum MaskType {
    FEAR, FURY, FAITH, RAGE, MISERY, BLISS
}
