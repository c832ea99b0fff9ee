package com.evtenix.designerassist.download;

import com.lidroid.xutils.a_2;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;

public class DownloadManager {

    private a_2 db;
    private List<DownloadItem> tasks;

    public void pauseAll() throws DbException {
        for (DownloadItem item : tasks) {
            HttpHandler<File> handler = item.getHandler();
            if (handler == null || handler.e()) {
                item.setState(HttpHandler.State.CANCELLED);
            } else {
                handler.b();
            }
        }
        db.a(tasks);
    }

    public void resumeAll() throws DbException {
        for (DownloadItem item : tasks) {
            HttpHandler<File> handler = item.getHandler();
            if (handler != null) {
                item.setState(handler.getState());
            }
        }
        db.a(tasks);
    }
}
