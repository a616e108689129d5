// Stand-in of Mojang's DataFixerUpper Codec: turns data-file JSON into a value.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A parse(JsonElement input);

    static <A> Codec<A> unit(A value) {
        return input -> value;
    }
}
