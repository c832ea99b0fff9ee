/*
 * Builds a one-key share dialog from a ShareParams object and shows it on the given context.
 */
package com.evtenix.designerassist.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareHelper {

    public static void showShare(Context context, ShareParams shareParams) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setDialogMode();

        // Fields are passed on with no checks, so null fields reach OnekeyShare as null.
        oks.setTitle(shareParams.title);

        oks.setTitleUrl(shareParams.qqTitleUrl);

        oks.setText(shareParams.text);

        oks.setUrl(shareParams.wxUrl);

        oks.setComment(shareParams.qqComment);

        // 站点名
        oks.setSite(shareParams.qqSiteName);

        oks.setSiteUrl(shareParams.qqSiteUrl);

        oks.setImageUrl(shareParams.imageUrl);

        // show comes last, after every setter, so the dialog opens with all parameters already
        // applied.
        oks.show(context);
    }
}
