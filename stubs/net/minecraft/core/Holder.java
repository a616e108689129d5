// Stand-in of Minecraft's Holder: a registered value with the tags it carries.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record Holder<T>(T m_203334_, Set<TagKey<T>> tags) { // m_203334_: value
    // is(tag)
    public boolean m_203656_(TagKey<T> tag) {
        return tags.contains(tag);
    }
}
