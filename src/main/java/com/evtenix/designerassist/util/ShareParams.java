/*
 * Mutable bag of share settings held in public fields, which ShareHelper reads, plus a toString
 * that prints every field.
 */
package com.evtenix.designerassist.util;

public final class ShareParams {
    public String title;
    public String text;
    public String imageLocal;
    public String imageUrl;
    public String wxUrl;
    public String qqTitleUrl;
    public String qqSiteName;
    public String qqSiteUrl;
    public String qqComment;

    /**
     * Labels differ from field names: wxUrl prints as WX_url and imageLocal as image_local. Null
     * fields print as the text null through string concatenation.
     */
    @Override
    public String toString() {
        return "ShareParams{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", image_local='" + imageLocal + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", WX_url='" + wxUrl + '\'' +
                ", QQZone_title_url='" + qqTitleUrl + '\'' +
                ", QQZone_site_name='" + qqSiteName + '\'' +
                ", QQZone_site_url='" + qqSiteUrl + '\'' +
                ", QQZone_comment='" + qqComment + '\'' +
                '}';
    }
}
