package com.milezo.flashlightforasus;

/**
 * A named flash pattern. A single value is a blink period; several values are the delays of each
 * flash toggle within one cycle.
 */
public class Strobe {

    private String name;
    private long[] value;

    public Strobe(String name, long[] value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so writing to it changes this strobe.
     */
    public long[] getValue() {
        return value;
    }
}
