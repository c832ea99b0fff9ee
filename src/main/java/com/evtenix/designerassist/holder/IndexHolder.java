package com.evtenix.designerassist.holder;

/**
 * EventBus event for the user centre: 2 logged out, 3 logged in, 4 registered (1 edit refresh).
 */
public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
