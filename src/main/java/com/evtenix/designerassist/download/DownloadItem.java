/*
 * Download record whose identity is its numeric id alone, with a live HTTP handler kept only in
 * memory beside a stored handler state.
 */
package com.evtenix.designerassist.download;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadItem {

    @Transient
    private HttpHandler<File> handler;
    private HttpHandler.State state;

    private long id;

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        // Two items with the same id are equal whatever their handler or state.
        return this == o || o instanceof DownloadItem && id == ((DownloadItem) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits: id 0x100000001 XOR 1 gives 0x100000000, which casts to
        // 0.
        return (int) (id ^ (id >>> 32));
    }
}
