/*
 * Walks the in-memory list of download items and either stops their handlers or copies each
 * handler's state onto its item. In both cases it then writes the whole list through DbUtils.
 */
package com.evtenix.designerassist.download;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;

public class DownloadManager {

    private DbUtils db;
    private List<DownloadItem> tasks;

    public void pauseAll() throws DbException {
        for (DownloadItem item : tasks) {
            HttpHandler<File> handler = item.getHandler();
            // Items with no handler, or with one already cancelled, are marked CANCELLED at once;
            // a running handler is only told to cancel.
            if (handler == null || handler.isCancelled()) {
                item.setState(HttpHandler.State.CANCELLED);
            } else {
                handler.cancel();
            }
        }
        // Every item is written, including items whose state did not change.
        db.saveOrUpdateAll(tasks);
    }

    public void saveStates() throws DbException {
        for (DownloadItem item : tasks) {
            HttpHandler<File> handler = item.getHandler();
            // Items without a handler keep whatever state they already hold.
            if (handler != null) {
                item.setState(handler.getState());
            }
        }
        db.saveOrUpdateAll(tasks);
    }
}
