package com.evtenix.designerassist.holder;

/**
 * EventBus event without data: something of a project (note, contact, plan) changed, so an open
 * project page reloads.
 */
public class SpareHolder {
}
