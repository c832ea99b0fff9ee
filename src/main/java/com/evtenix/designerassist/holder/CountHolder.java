package com.evtenix.designerassist.holder;

/**
 * EventBus event: a plan was un-collected; count is its position in the favourites list.
 */
public class CountHolder {
    private final int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
