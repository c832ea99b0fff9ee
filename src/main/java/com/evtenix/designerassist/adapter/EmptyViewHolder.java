/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evtenix.designerassist.adapter;

class EmptyViewHolder {
}
