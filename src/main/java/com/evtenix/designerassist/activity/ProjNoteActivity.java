/*
 * Shows one project's notes in a pull-to-refresh list, loads them with a server request whose
 * reply comes back through MyHandler, and lets the user open, create, edit or delete a note. The
 * project id arrives as the "projectId" intent extra and is passed to every list request and to
 * the create screen. A long click stores the chosen note in oNote and opens a MenuDialog whose
 * buttons ProjNoteMenuClickListener handles, either starting the edit screen or calling
 * deleteNote. The delete reply then removes oNote from mNotes, so oNote must still name the note
 * being deleted. NoteHolder events posted on the EventBus append their note to the list.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.NoteAdapter;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.holder.NoteHolder;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.request.DeleteNoteRequest;
import com.evtenix.designerassist.http.request.GetProjectNotesRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProjNoteActivity extends BaseActivity {

    /**
     * Message codes: each request is built with one of these, and MyHandler switches on msg.what
     * to tell the replies apart.
     */
    private static final int CMD_GET_MY_NOTES = 0x1001;
    private static final int CMD_DELETE_NOTE = 0x1002;

    @ViewInject(R.id.list_my_notes) PullToRefreshListView list_my_notes;
    /**
     * Set by initQry, and while true a successful list reply clears mNotes before adding the rows;
     * the first load in onCreate runs with it false.
     */
    boolean isPull = false;
    // adapter
    List<Note> mNotes;
    /**
     * Built over mNotes in onCreate; updateData asks it to redraw after mNotes changes.
     */
    NoteAdapter noteAdapter;
    // note picked by a long click
    Note oNote;

    /**
     * The open long-click menu, or null; closeThisDialog dismisses it and clears the field.
     */
    MenuDialog menuDialog = null;

    private String projectId;

    /**
     * Created on the main thread, so both replies are handled there; it holds the activity only
     * weakly.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Shared by every MenuDialog this activity opens.
     */
    View.OnClickListener onClickListener = new ProjNoteMenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_note);

        ViewUtils.inject(this);

        // Registered here and unregistered in onDestroy, so onEventMainThread gets NoteHolder
        // events only while the activity exists.
        EventBus.getDefault().register(this);

        projectId = getIntent().getStringExtra("projectId");


        // MyHandler closes this loading dialog when the notes reply arrives.
        showDialog(this);
        // The request starts before mNotes and the adapter are created below. This works because
        // the reply is handled on the main thread, which cannot happen until onCreate has
        // returned.
        qryDataFromServer();

        // list init
        list_my_notes.setOnRefreshListener(new ProjNoteRefreshListener(this));

        ListView listView = list_my_notes.getRefreshableView();
        listView.setOnItemLongClickListener(new OnNoteItemLongClick(this));
        // Image loading keeps running during a normal scroll and pauses only during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoaderHelper.getInstance().getLoader(),
                false, true));

        mNotes = new ArrayList<>();
        noteAdapter = new NoteAdapter(this, mNotes);
        listView.setAdapter(noteAdapter);
    }


    /**
     * With no cached token the user is sent to login and nothing is requested. Otherwise the notes
     * of projectId are fetched, and the reply reaches MyHandler as CMD_GET_MY_NOTES.
     */
    private void qryDataFromServer() {
        if (MyApp.cache.token == null){
            LoginNavigator.goToLogin(this);
        } else {
            GetProjectNotesRequest request = new GetProjectNotesRequest(projectId, mHandler, CMD_GET_MY_NOTES);
            request.execute(this);
        }
    }

    /**
     * Used for pull-to-refresh and after the create or edit screen returns result code 2, so the
     * reply replaces the list instead of duplicating it.
     */
    final void initQry() {
        isPull = true;
        qryDataFromServer();
    }

    /**
     * Only notifies the adapter; callers change mNotes first.
     */
    final void updateData() {
        if (mNotes != null) {
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog and sends the delete for noteId. The reply under CMD_DELETE_NOTE
     * removes oNote rather than a note looked up by noteId.
     */
    final void deleteNote(String noteId) {
        if (MyApp.cache.token == null){
            LoginNavigator.goToLogin(this);
        } else {
            showDialog(this, "删除中...");
            DeleteNoteRequest request = new DeleteNoteRequest(noteId, mHandler, CMD_DELETE_NOTE);
            request.send(this);
        }
    }

    /**
     * Does nothing when no menu is open, so the menu listener and the delete reply can both call
     * it.
     */
    final void closeThisDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    @OnClick({R.id.ibt_action_bar_back, R.id.ibt_action_bar_create})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ibt_action_bar_back:
                finish();
                break;
            // Started with request code 1; onActivityResult reloads the list when this screen
            // returns result code 2.
            case R.id.ibt_action_bar_create:
                Intent intent = new Intent(this, CreateNoteActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @OnItemClick({R.id.list_my_notes})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The note comes from the adapter the view holds. A null item opens nothing, and the whole
        // note is passed as the "note" extra.
        Note note = (Note) adapter.getItem(position);
        if (note != null) {
            Intent intent = new Intent(this, NoteDetailActivity.class);
            intent.putExtra("note", note);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the create screen and the menu's edit screen, and result
        // code 2 from either triggers a full reload.
        if (requestCode == 1 && resultCode == 2) {
            initQry();
        }
    }

    /**
     * Runs on the main thread for each posted NoteHolder and appends its note to the end of the
     * list without contacting the server.
     */
    public void onEventMainThread(NoteHolder note) {
        Note pNote = note.getNote();
        if (mNotes != null && noteAdapter != null) {
            mNotes.add(pNote);
            updateData();
        }
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<ProjNoteActivity> mActivity;
        public MyHandler(ProjNoteActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ProjNoteActivity activity = mActivity.get();
            // The activity has been collected, so the reply is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case CMD_GET_MY_NOTES:
                    GetProjectNotesRequest request = (GetProjectNotesRequest) msg.obj;
                    // Only a result whose code is "10000" changes the list. A result with another
                    // code is ignored without a message, and no result at all shows the server
                    // error toast.
                    if (request.hasResult()){
                        if (request.result != null) {
                            if ("10000".equals(request.result.code)){
                                if (activity.isPull){
                                    // Example: after a pull the list holds 5 notes and the server
                                    // returns 5 rows. Clearing first leaves 5; without it there
                                    // would be 10.
                                    activity.mNotes.clear();
                                }
                                if (request.result.data != null && request.result.data.rows != null) {
                                    activity.mNotes.addAll(request.result.data.rows);
                                }
                                activity.updateData();
                            }
                        }
                    }else {
                        Toast.makeText(activity, R.string.message_server_error, Toast.LENGTH_SHORT).show();
                    }
                    // The loading dialog and the pull-to-refresh indicator are closed for every
                    // reply, whether it succeeded or not.
                    activity.closeDialog();

                    if (activity.list_my_notes != null && activity.list_my_notes.isShown()) {
                        activity.list_my_notes.onRefreshComplete();
                    }

                    break;
                case CMD_DELETE_NOTE:
                    DeleteNoteRequest request1 = (DeleteNoteRequest) msg.obj;
                    if (request1.hasResult()){
                        if (request1.result != null){
                            if ("10000".equals(request1.result.code)){
                                // Removes the note chosen by the last long click, then redraws and
                                // posts a SpareHolder event for other subscribers.
                                activity.mNotes.remove(activity.oNote);
                                activity.noteAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new SpareHolder());

                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        Toast.makeText(activity, R.string.message_server_error, Toast.LENGTH_SHORT).show();
                    }
                    // The progress dialog and the menu are closed whatever the outcome.
                    activity.closeDialog();
                    activity.closeThisDialog();
                    break;
            }
        }
    }

    /**
     * Opens the edit/delete menu for a long-pressed row and records its note in oNote for the menu
     * buttons and the delete reply.
     */
    static class OnNoteItemLongClick implements AdapterView.OnItemLongClickListener {
        final ProjNoteActivity activity;
        OnNoteItemLongClick(ProjNoteActivity activity){
            this.activity = activity;
        }
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: a long press on the first note gives position 1, so mNotes index 0 is
            // stored.
            activity.menuDialog = new MenuDialog(activity, R.style.note_menu_Dialog, activity.onClickListener);
            activity.menuDialog.show();
            // the list position counts the pull-to-refresh header
            activity.oNote = activity.mNotes.get(position - 1);
            // Returning true consumes the long press, so onItemClick does not also open the note.
            return true;
        }
    }
}
