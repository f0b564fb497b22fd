// Stand-in for Mowzie's MaskType: the six Umvuthana masks, in the order the mod reads by ordinal (UmvuthisSummon's TYPES).
package com.bobmowzie.mowziesmobs.server.entity.umvuthana;

public enum MaskType {
    FURY, FEAR, RAGE, BLISS, MISERY, FAITH
}
