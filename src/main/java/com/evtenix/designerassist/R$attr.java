package com.evtenix.designerassist;

/**
 * Attribute IDs fill 0x7F010000 to 0x7F01002A. Field order here is not value order, so never infer
 * an ID from the field beside it; refer to each constant by name.
 */
public final class R$attr {
    /**
     * These are static final ints, so the compiler copies each value into every class that reads
     * it; changing one here without rebuilding those classes leaves them using the old ID.
     */
    public static final int border_color = 2130771973;
    public static final int border_width = 2130771972;
    public static final int fillColor = 2130771974;
    /**
     * The percent attributes take entries 0x0D to 0x1F with no gaps; layout_widthPercent is
     * 2130771981, entry 0x0D.
     */
    public static final int layout_heightPercent = 2130771982;
    public static final int layout_marginBottomPercent = 2130771987;
    public static final int layout_marginEndPercent = 2130771989;
    public static final int layout_marginLeftPercent = 2130771984;
    public static final int layout_marginPercent = 2130771983;
    public static final int layout_marginRightPercent = 2130771986;
    public static final int layout_marginStartPercent = 2130771988;
    public static final int layout_marginTopPercent = 2130771985;
    public static final int layout_maxHeightPercent = 2130771992;
    public static final int layout_maxWidthPercent = 2130771991;
    public static final int layout_minHeightPercent = 2130771994;
    public static final int layout_minWidthPercent = 2130771993;
    public static final int layout_paddingBottomPercent = 2130771997;
    public static final int layout_paddingLeftPercent = 2130771998;
    public static final int layout_paddingPercent = 2130771995;
    public static final int layout_paddingRightPercent = 2130771999;
    public static final int layout_paddingTopPercent = 2130771996;
    public static final int layout_textSizePercent = 2130771990;
    public static final int layout_widthPercent = 2130771981;
    public static final int clipPadding = 2130772023;
    public static final int footerColor = 2130772024;
    public static final int footerIndicatorHeight = 2130772027;
    public static final int footerIndicatorStyle = 2130772026;
    public static final int footerIndicatorUnderlinePadding = 2130772028;
    public static final int footerLineHeight = 2130772025;
    public static final int footerPadding = 2130772029;
    public static final int linePosition = 2130772030;
    public static final int selectedBold = 2130772031;
    public static final int titlePadding = 2130772032;
    public static final int topPadding = 2130772033;
    /**
     * centered has the lowest attribute ID: 2130771968 is 0x7F010000, which is package 0x7F, type
     * 0x01, entry 0.
     */
    public static final int centered = 2130771968;
    public static final int selectedColor = 2130771969;
    public static final int strokeWidth = 2130771970;
    public static final int unselectedColor = 2130771971;
    public static final int pageColor = 2130771975;
    public static final int radius = 2130771976;
    public static final int snap = 2130771977;
    public static final int strokeColor = 2130771978;
    public static final int lineWidth = 2130771979;
    public static final int gapWidth = 2130771980;
    public static final int fades = 2130772034;
    public static final int fadeDelay = 2130772035;
    public static final int fadeLength = 2130772036;
    public static final int vpiCirclePageIndicatorStyle = 2130772037;
    public static final int vpiIconPageIndicatorStyle = 2130772038;
    public static final int vpiLinePageIndicatorStyle = 2130772039;
    public static final int vpiTitlePageIndicatorStyle = 2130772040;
    public static final int vpiTabPageIndicatorStyle = 2130772041;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772042;
    /**
     * The ptr attributes take entries 0x20 to 0x32 and layoutManager through stackFromEnd take
     * 0x33 to 0x36, so no two attribute IDs here are equal.
     */
    public static final int ptrAdapterViewBackground = 2130772016;
    public static final int ptrAnimationStyle = 2130772012;
    public static final int ptrDrawable = 2130772006;
    public static final int ptrDrawableBottom = 2130772018;
    public static final int ptrDrawableEnd = 2130772008;
    public static final int ptrDrawableStart = 2130772007;
    public static final int ptrDrawableTop = 2130772017;
    public static final int ptrHeaderBackground = 2130772001;
    public static final int ptrHeaderSubTextColor = 2130772003;
    public static final int ptrHeaderTextAppearance = 2130772010;
    public static final int ptrHeaderTextColor = 2130772002;
    public static final int ptrListViewExtrasEnabled = 2130772014;
    public static final int ptrMode = 2130772004;
    public static final int ptrOverScroll = 2130772009;
    public static final int ptrRefreshableViewBackground = 2130772000;
    public static final int ptrRotateDrawableWhilePulling = 2130772015;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772013;
    public static final int ptrShowIndicator = 2130772005;
    public static final int ptrSubHeaderTextAppearance = 2130772011;
    public static final int layoutManager = 2130772019;
    public static final int reverseLayout = 2130772021;
    public static final int spanCount = 2130772020;
    public static final int stackFromEnd = 2130772022;
}
