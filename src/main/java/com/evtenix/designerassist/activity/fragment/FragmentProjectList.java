/*
 * Shows one page-by-page list of projects, filtered by the "type" argument, inside a
 * pull-to-refresh list. Pulling down or becoming visible restarts paging at offset 0 through
 * initQry; pulling up asks for the next page only while mHasMore is set. Requests report back
 * through MyHandler, which updates offset, total, mHasMore and the shared mProjectSimples list
 * that the adapter displays. Long-pressing a row opens a menu to delete or edit that project, and
 * projects posted on the EventBus are appended when their progress matches the type.
 */
package com.evtenix.designerassist.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.PullToRefreshListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.ProjectDetailActivity;
import com.evtenix.designerassist.activity.UpdateProjectActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.adapter.ProjectListAdapter;
import com.evtenix.designerassist.holder.ProjectHolder;
import com.evtenix.designerassist.entity.ProjectSimple;
import com.evtenix.designerassist.http.request.DeleteProjectRequest;
import com.evtenix.designerassist.http.request.ProjectListRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentProjectList extends FragmentBase {


    @ViewInject(R.id.project_lv)
    PullToRefreshListView project_lv;

    private ProjectListAdapter mAdapter;

    /**
     * Backing list owned by this fragment and handed to ProjectListAdapter, so rows change only by
     * mutating this list and then calling updateData.
     */
    List<ProjectSimple> mProjectSimples;

    /**
     * Paging state: offset is the start index of the next request, total the count last reported
     * by the server, and limit the page size sent with each request.
     */
    int offset = 0;
    int total = 0;
    int limit = 12;

    /**
     * mHasMore decides whether a pull-up sends another request; isPull marks a restart, so the
     * next successful response replaces the list instead of appending to it.
     */
    boolean mHasMore;
    boolean isPull;

    /**
     * Project filter read from the fragment arguments; 0 also makes onEventMainThread accept
     * projects with any progress.
     */
    private int type;

    private ListView listView;

    private static final int CMD_QRY_PROJECT_LIST = 0x1001;
    private static final int CMD_CLOSE_REFRESH = 0x1002;
    private static final int CMD_DELETE_PROJECT = 0x1003;


    /**
     * Inflated once in onCreate and returned again by every onCreateView call, so the list and its
     * adapter survive the view being destroyed and recreated.
     */
    private View view = null;

    /**
     * Resets paging so the next response replaces the whole list from offset 0.
     */
    final void initQry() {

        offset = 0;
        total = 0;
        mHasMore = false;
        isPull = true;
        qryDataFromServer();
    }


    /**
     * Without a token nothing is requested: any running refresh and the progress dialog are
     * closed, and the login screen is opened.
     */
    final void qryDataFromServer() {
        if (MyApp.cache.token != null) {

            new ProjectListRequest(type, offset, limit, mHandler, CMD_QRY_PROJECT_LIST).execute(getActivity());
        } else {
            if (project_lv != null && project_lv.isShown()) {
                project_lv.onRefreshComplete();
            }
            closeDialog();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    final void updateData() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

    }


    /**
     * Edits are started with request code 1; a result code of 2 reloads the list from the first
     * page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            initQry();
        }
    }


    /**
     * Each time the fragment becomes visible it shows the progress dialog and reloads from offset
     * 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showDialog(getActivity());
            initQry();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments with a "type" int; getInt gives 0 when the key is absent.
        type = getArguments().getInt("type");
        mProjectSimples = new ArrayList<>();
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_qry_projects, (ViewGroup) getActivity().findViewById(R.id.fragment_task_start), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused view may still sit in an earlier parent, and a view with a parent cannot be
        // added to another, so it is removed from that parent first.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // Injection runs on every view creation so that project_lv and the @OnItemClick binding
        // point at the reused view.
        ViewUtils.inject(this, view);
        // The guard stops a second registration when the view is created again; the matching
        // unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Stays hidden until the first successful list response makes it visible.
        project_lv.setVisibility(View.INVISIBLE);
        listView = project_lv.getRefreshableView();
        // Image loading keeps running during a normal scroll and pauses only during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(), false, true));
        project_lv.setOnRefreshListener(new PullToRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                initQry();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // With no further pages, the spinner is still shown, so a CMD_CLOSE_REFRESH
                // message ends it.
                if (mHasMore) {
                    isPull = false;
                    qryDataFromServer();
                } else {
                    Toast.makeText(getActivity(), "加载完毕", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
                }
            }
        });
        mAdapter = new ProjectListAdapter(getActivity(), mProjectSimples);
        listView.setAdapter(mAdapter);
        listView.setOnItemLongClickListener(new OnItemLongClickHandler());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @OnItemClick(R.id.project_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so a row with no item (null) opens nothing.
        ProjectSimple projectSimple = (ProjectSimple) parent.getAdapter().getItem(position);
        if (projectSimple != null) {
            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
            intent.putExtra("projectId", projectSimple.getId());
            intent.putExtra("title", projectSimple.getTitle());
            startActivity(intent);
        }
    }


    /**
     * Menu dialog from the last long press; it is cleared once a menu button is tapped.
     */
    MenuDialog dialog = null;

    class OnItemLongClickHandler implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog's buttons call itemClick, which acts on projectSimple as it was set by
            // this press.
            dialog = new MenuDialog(getActivity(), R.style.dialog, itemClick);
            dialog.show();
            // list positions include the pull-to-refresh header
            projectSimple = mProjectSimples.get(position - 1);
            return true;
        }
    }


    /**
     * Project chosen by the last long press; read by the menu actions and by the delete response,
     * which removes this same object from the list.
     */
    ProjectSimple projectSimple;

    View.OnClickListener itemClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The menu is closed before acting, so each tap consumes it.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            switch (v.getId()) {
                case R.id.dialog_btn_delete:
                    deleteProject(projectSimple.getId());
                    break;
                case R.id.dialog_btn_update:
                    Intent intent = new Intent(getActivity(), UpdateProjectActivity.class);
                    intent.putExtra("projectId", projectSimple.getId());
                    startActivityForResult(intent, 1);
                    break;
            }

        }
    };

    /**
     * Without a token the call does nothing and no dialog is shown.
     */
    final void deleteProject(String projectId) {
        if( MyApp.cache.token!=null ) {
            showDialog(getActivity());
            new DeleteProjectRequest(projectId, mHandler, CMD_DELETE_PROJECT).send(getActivity());
        }
    }


    /**
     * Called on the main thread for each ProjectHolder posted on the default EventBus while this
     * fragment is registered.
     */
    public void onEventMainThread(ProjectHolder holder) {
        ProjectSimple projectSimple = holder.getProject();
        String progress = projectSimple.getProgress();
        LogUtils.d("progress :" + progress+"   type :"+type);
        // Progress is compared as text: with type 2, a project whose progress is "2" is added and
        // one with "3" is not; with type 0 every project is added.
        if (progress.equals(type+"") || type == 0) {
            mProjectSimples.add(projectSimple);
            updateData();
        }
    }

    private Map<Integer, Boolean> isLoad = new HashMap<>();


    /**
     * Handler created with the fragment and shared by all requests, which tell replies apart by
     * the command in msg.what.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the fragment only weakly, so a request that answers late does not keep a destroyed
     * fragment in memory.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<FragmentProjectList> mActivity;

        public MyHandler(FragmentProjectList activity) {
            mActivity = new WeakReference<FragmentProjectList>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentProjectList activity = mActivity.get();
            // Replies that arrive after the fragment is gone or detached are dropped.
            if (activity == null || activity.getActivity() == null) return;
            switch (msg.what) {
                case 8192:
                    //处理通信问题
                    Toast.makeText(activity.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case CMD_QRY_PROJECT_LIST:
                    ProjectListRequest projectListRequest = (ProjectListRequest) msg.obj;

                    if (projectListRequest.hasResult()) {
                        if (projectListRequest.result != null) {
                            if ("10000".equals(projectListRequest.result.code)) {
                                // A missing data block counts as total 0, which also clears
                                // mHasMore.
                                activity.total = projectListRequest.result.data != null ? projectListRequest.result.data.total : 0;
                                // With limit 12 and total 30, pages start at 0, 12 and 24: 0+12
                                // and 12+12 stay under 30 so more pages exist, while 24+12=36
                                // reaches 30 and clears mHasMore.
                                if (activity.offset + activity.limit >= activity.total) {
                                    activity.mHasMore = false;
                                } else {
                                    activity.mHasMore = true;
                                }
                                // The offset moves forward before the rows are added, and a list
                                // response with any other code leaves it unchanged.
                                activity.offset += activity.limit;

                                // A restart (pull-down, visibility or edit result) replaces the
                                // list; a pull-up appends to it.
                                if (activity.isPull) {
                                    activity.mProjectSimples.clear();
                                }

                                if (projectListRequest.result.data != null && projectListRequest.result.data.rows != null)
                                    activity.mProjectSimples.addAll(projectListRequest.result.data.rows);

                                activity.updateData();
                                activity.project_lv.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(activity.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                    // Whatever the outcome, the refresh spinner and progress dialog are closed so
                    // the list accepts another pull.
                    if (activity.project_lv != null)
                        activity.project_lv.onRefreshComplete();
                    activity.closeDialog();
                    break;
                //关闭刷新
                case CMD_CLOSE_REFRESH:
                    if (activity.project_lv != null)
                        activity.project_lv.onRefreshComplete();
                    break;

                case CMD_DELETE_PROJECT:
                    DeleteProjectRequest deleteProjectRequest = (DeleteProjectRequest) msg.obj;
                    if (deleteProjectRequest.hasResult()) {
                        if (deleteProjectRequest.result != null) {
                            if ("10000".equals(deleteProjectRequest.result.code)) {
                                // Removes the object picked by the long press, so a second long
                                // press before the reply arrives changes which row is removed.
                                activity.mProjectSimples.remove(activity.projectSimple);
                                activity.updateData();
                                Toast.makeText(activity.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                    activity.closeDialog();

                    break;
            }

        }
    }
}
