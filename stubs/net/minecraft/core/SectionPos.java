// Stand-in of Minecraft's SectionPos: converts between block and section (chunk) coordinates.
package net.minecraft.core;

public final class SectionPos {
    // blockToSectionCoord
    public static int m_123171_(int blockCoord) {
        return blockCoord >> 4;
    }

    // sectionToBlockCoord
    public static int m_123223_(int sectionCoord) {
        return sectionCoord << 4;
    }
}
