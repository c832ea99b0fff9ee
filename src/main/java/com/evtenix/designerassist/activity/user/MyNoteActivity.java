/*
 * Shows the signed-in user's notes as a paged pull-to-refresh list, and lets the user open,
 * create, edit or delete a note. Page and delete requests carry MyNoteHandler and a command code.
 * The handler applies each reply to offset, total, mHasMore and isPull, which decide whether the
 * reply replaces or extends mNotes and whether pulling up may load more. A long press stores the
 * pressed note in oNote and opens a MenuDialog, so oNote is set before any menu action runs. Notes
 * posted on EventBus as NoteHolder are appended, and child screens that finish with result 2 under
 * request code 1 trigger a reload.
 */
package com.evtenix.designerassist.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.PullToRefreshListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.CreateNoteActivity;
import com.evtenix.designerassist.activity.NoteDetailActivity;
import com.evtenix.designerassist.activity.UpdateNoteActivity;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.NoteAdapter;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.holder.NoteHolder;
import com.evtenix.designerassist.http.request.DeleteNoteRequest;
import com.evtenix.designerassist.http.request.UserNotesRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyNoteActivity extends BaseActivity {
    NoteAdapter noteAdapter;
    /**
     * Index of the next row to request: each successful page reply advances it by limit, and each
     * successful delete moves it back by one.
     */
    int offset = 0;
    /**
     * Row count reported by the last successful page reply, or 0 when that reply had no data.
     */
    int total = 0;
    int limit = 12;
    /**
     * True only while offset plus limit, checked before the last reply advanced offset, was below
     * total; pulling up with it false just ends the refresh.
     */
    boolean mHasMore = false;

    /**
     * Distinct message codes for the handler's switch; each request is given the code its reply
     * should carry.
     */
    private static final int CMD_GET_MY_NOTES = 4097;
    private static final int CMD_CLOSE_REFRESH = 4098;
    private static final int CMD_DELETE_NOTE = 4099;

    @ViewInject(R.id.list_my_notes)
    PullToRefreshListView list_my_notes;
    /**
     * When true, the next page reply clears mNotes before adding rows; initQry sets it and a
     * pull-up clears it.
     */
    boolean isPull = false;
    MenuDialog menuDialog = null;

    /**
     * Backing list of noteAdapter, changed in place so that notifyDataSetChanged shows the new
     * contents.
     */
    List<Note> mNotes;
    /**
     * Created by the field initializer, so it exists before onCreate sends the first request.
     */
    MyNoteHandler mHandler = new MyNoteHandler(this);

    /**
     * Note last long-pressed; the menu actions and the delete reply both act on it.
     */
    Note oNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        ViewUtils.inject(this);
        // Needed for onEventMainThread to receive NoteHolder events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The handler closes this loading dialog once the first reply is processed, or
        // qryDataFromServer closes it at once when there is no token.
        showDialog(this);
        qryDataFromServer();

        list_my_notes.setOnRefreshListener(new PullToRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initQry();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page only when the last reply reported more rows;
                // otherwise CMD_CLOSE_REFRESH stops the spinner.
                if (mHasMore) {
                    isPull = false;
                    qryDataFromServer();
                } else {
                    Toast.makeText(MyNoteActivity.this, "加载完毕", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
                }
            }
        });

        ListView mListView = list_my_notes.getRefreshableView();
        mListView.setOnItemLongClickListener(new NoteItemLongClickListener(this));
        // Image loads pause while the list flings (pauseOnScroll false, pauseOnFling true).
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(), false, true));

        mNotes = new ArrayList<Note>();
        noteAdapter = new NoteAdapter(this, mNotes);
        mListView.setAdapter(noteAdapter);
    }

    @OnClick({R.id.btn_back, R.id.add_note})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_note:
                Intent intent = new Intent(this, CreateNoteActivity.class);
                // Request code 1 pairs with onActivityResult, so a result of 2 from the creator
                // reloads the list.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_back:
                onFinish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key goes through onFinish so the caller gets the same result as from btn_back;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for both create and edit; result 2 from either restarts from
        // offset 0.
        if (requestCode == 1 && resultCode == 2) {
            initQry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted NoteHolder; the note goes to the end
     * of the list without changing offset or total.
     */
    public void onEventMainThread(NoteHolder holder) {
        Note note = holder.getNote();
        if (mNotes != null && noteAdapter != null) {
            mNotes.add(note);
            updateData();
        }
    }

    private void onFinish() {
        // Returns the starting intent with isShow set to false and result code 2.
        Intent data = getIntent();
        data.putExtra("isShow", false);
        setResult(2, data);
        finish();
    }

    @OnItemClick(R.id.list_my_notes)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the list view's own adapter at the raw position, unlike the
        // long-press path, which subtracts one; a null item is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object != null) {
            Note note = (Note) object;
            Intent intent = new Intent(this, NoteDetailActivity.class);
            // putExtra accepts the whole Note, so Note must be Serializable or Parcelable.
            intent.putExtra("note", note);
            startActivity(intent);
        }
    }

    /**
     * Starts a fresh load: with offset 0 and isPull true, the reply replaces mNotes, and mHasMore
     * stays false until that reply sets it.
     */
    final void initQry() {
        mHasMore = false;
        isPull = true;
        offset = 0;
        qryDataFromServer();
    }

    final void qryDataFromServer() {
        // Without a token no request goes out; the dialog and spinner are closed and the login
        // screen opens.
        if (MyApp.cache.token == null) {
            closeDialog();
            mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
            LoginNavigator.goToLogin(this);
            return;
        }
        // The reply reaches mHandler as CMD_GET_MY_NOTES, with this request as message.obj.
        new UserNotesRequest(offset, limit, mHandler, CMD_GET_MY_NOTES).execute(this);
    }

    /**
     * Inner class, so it writes menuDialog and oNote on the enclosing activity directly.
     */
    class NoteItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final MyNoteActivity activity;

        NoteItemLongClickListener(MyNoteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            menuDialog = new MenuDialog(activity, 2131492874, onClickListener);
            menuDialog.show();
            // the list has a refresh header, so positions start at 1
            oNote = mNotes.get(position - 1);
            // Returning true consumes the long press, so onItemClick does not also fire.
            return true;
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep a finished activity
     * alive; replies arriving after it is collected are dropped.
     */
    static class MyNoteHandler extends Handler {
        private final WeakReference<MyNoteActivity> mActivity;

        public MyNoteHandler(MyNoteActivity activity) {
            mActivity = new WeakReference<MyNoteActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MyNoteActivity activity = mActivity.get();
            if (activity == null) return;
            switch (message.what) {
                case CMD_GET_MY_NOTES:
                    UserNotesRequest request = (UserNotesRequest) message.obj;
                    if (request.hasResult()) {
                        // Only code "10000" counts as success; any other code leaves the list
                        // unchanged, but the dialog and spinner are still closed below.
                        if (request.result != null && "10000".equals(request.result.code)) {
                            activity.total = request.result.data != null ? request.result.data.count : 0;
                            // With limit 12 and total 30: offset 0 gives 12 < 30, more; offset 12
                            // gives 24 < 30, more; offset 24 gives 36 >= 30, none left.
                            if (activity.offset + activity.limit >= activity.total) {
                                activity.mHasMore = false;
                            } else {
                                activity.mHasMore = true;
                            }
                            // Advances by the full limit even when fewer rows came back.
                            activity.offset += activity.limit;

                            // A reload clears the old rows only after a successful reply, so a
                            // failed reload leaves them on screen.
                            if (activity.isPull) {
                                activity.mNotes.clear();
                            }
                            if (request.result.data != null && request.result.data.rows != null) {
                                activity.mNotes.addAll(request.result.data.rows);
                            }
                            activity.updateData();
                        }
                    } else {
                        // A request with no result is reported as a network error.
                        Toast.makeText(activity, R.string.err_net, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after every page reply, successful or not, so neither the dialog nor
                    // the spinner stays up.
                    activity.closeDialog();
                    if (activity.list_my_notes != null && activity.list_my_notes.isShown()) {
                        activity.list_my_notes.onRefreshComplete();
                    }
                    break;
                case CMD_CLOSE_REFRESH:
                    if (activity.list_my_notes != null && activity.list_my_notes.isShown()) {
                        activity.list_my_notes.onRefreshComplete();
                    }
                    break;
                case CMD_DELETE_NOTE:
                    DeleteNoteRequest deleteRequest = (DeleteNoteRequest) message.obj;
                    if (deleteRequest.hasResult()) {
                        if (deleteRequest.result != null) {
                            if ("10000".equals(deleteRequest.result.code)) {
                                // Removes the note by object; offset drops by one so the next page
                                // request starts one row earlier, matching the removed row.
                                activity.mNotes.remove(activity.oNote);
                                activity.offset--;
                                activity.noteAdapter.notifyDataSetChanged();
                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.err_net, Toast.LENGTH_SHORT).show();
                    }

                    // Both dialogs close whatever the outcome; closeThisDialog does nothing if the
                    // menu is already gone.
                    activity.closeDialog();
                    activity.closeThisDialog();
                    break;
            }
        }
    }

    /**
     * Setting menuDialog to null after dismissing makes repeat calls no-ops.
     */
    final void closeThisDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    final void updateData() {
        if (mNotes != null) {
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a token the login screen opens and nothing is sent; otherwise the reply arrives as
     * CMD_DELETE_NOTE.
     */
    final void deleteNote(String noteId) {
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }

        showDialog(this, "删除中...");
        new DeleteNoteRequest(noteId, mHandler, CMD_DELETE_NOTE).send(this);
    }

    /**
     * Menu actions on oNote: delete it, or open the editor with request code 1,
     * so result 2 reloads the list.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is dismissed before the action runs, whichever button was pressed.
            closeThisDialog();
            switch (v.getId()) {
                case R.id.dialog_btn_delete:
                    deleteNote(oNote.getId());
                    break;
                case R.id.dialog_btn_update:
                    Intent intent = new Intent(MyNoteActivity.this, UpdateNoteActivity.class);
                    intent.putExtra("note", oNote);
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };

}
