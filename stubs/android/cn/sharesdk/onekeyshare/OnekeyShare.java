// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's share dialog): collects the share content, and show() logs it and toasts "分享"; nothing is sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The setters only store their values, and the two switches change nothing but the line show()
 * logs, while the library's own dialog acts on them and shares the content.
 */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String imageUrl;
    private boolean ssoDisabled;
    private boolean dialogMode;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void show(Context context) {
        Log.d("OnekeyShare", "share title=" + title + " titleUrl=" + titleUrl + " text=" + text
                + " url=" + url + " comment=" + comment + " site=" + site + " siteUrl=" + siteUrl
                + " imageUrl=" + imageUrl + " ssoDisabled=" + ssoDisabled + " dialogMode=" + dialogMode);
        Toast.makeText(context, "分享", Toast.LENGTH_SHORT).show();
    }
}
