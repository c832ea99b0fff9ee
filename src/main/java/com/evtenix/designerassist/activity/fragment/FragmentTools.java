/*
 * Shows the signed-in user's project statistics and newest notes, or placeholders and an account
 * prompt when there is no token. Data is fetched when the view is created, when the fragment
 * becomes visible after its view exists, and when a screen started with request code 1 returns
 * result code 2. The response fills userProjStatistics and notes, which updateData copies into the
 * counters and a fresh NoteAdapter. Long-pressing a note opens a menu to delete or edit it, and a
 * successful delete removes that note from the shown list.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.CreateNoteActivity;
import com.evtenix.designerassist.activity.NoteDetailActivity;
import com.evtenix.designerassist.activity.ProjectsActivity;
import com.evtenix.designerassist.activity.UpdateNoteActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.activity.user.MyContactsActivity;
import com.evtenix.designerassist.activity.user.MyNoteActivity;
import com.evtenix.designerassist.activity.user.MyPlansActivity;
import com.evtenix.designerassist.adapter.NoteAdapter;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.entity.UserProjStatistics;
import com.evtenix.designerassist.http.request.DeleteNoteRequest;
import com.evtenix.designerassist.http.request.UserProjectsRequest;
import com.evtenix.designerassist.weight.MenuDialog;
import com.evtenix.designerassist.weight.PercentLinearLayout;
import com.evtenix.designerassist.weight.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentTools extends FragmentBase {


    private static final int CMD_GET_PROJECT_STATISTICS = 0x1001;
    private static final int CMD_DELETE_NOTE = 0x1003;
    /**
     * One per instance. It is set once its view exists and cleared in
     * onDestroy, which keeps visibility changes from querying before the views are injected.
     */
    private boolean viewCreated = false;
    @ViewInject(R.id.list_new_notes)
    private ListView list_new_notes;
    @ViewInject(R.id.btn_add_note)
    private Button btn_add_note;

    @ViewInject(R.id.text_project_count)
    private TextView text_project_count;

    @ViewInject(R.id.text_plan_count)
    private TextView text_plan_count;

    @ViewInject(R.id.text_contact_count)
    private TextView text_contact_count;

    @ViewInject(R.id.text_finished_projects_count)
    private TextView text_finished_projects_count;

    @ViewInject(R.id.text_unfinished_plans_count)
    private TextView text_unfinished_plans_count;

    @ViewInject(R.id.text_customer_count)
    private TextView text_customer_count;

    @ViewInject(R.id.layout_no_account)
    private PercentLinearLayout layout_no_account;

    @ViewInject(R.id.layout_has_account)
    private PercentRelativeLayout layout_has_account;

    /**
     * Last statistics and notes from the server; notes is the same list the adapter shows, so
     * deletes act on it directly.
     */
    UserProjStatistics userProjStatistics;
    NoteAdapter noteAdapter;

    List<Note> notes;
    MenuDialog menuDialog = null;


    /**
     * One handler for both the statistics and delete replies, told apart by msg.what.
     */
    private FragmentTools.MyHandler mHandler = new FragmentTools.MyHandler(this);

    private View view = null;

    /**
     * Note picked by the last long press, used by the menu actions and by the delete reply.
     */
    Note oNote;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated keeps a visibility change that arrives before onCreateView from reaching
        // views that are not injected yet.
        if (isVisibleToUser && viewCreated) {
            qryDataFromServer();
        }
    }

    /**
     * Controls whether a statistics query shows the progress dialog; it keeps the last value
     * returned by another screen and starts as true.
     */
    boolean isShow = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All screens here are started with request code 1, so any of them returning result code 2
        // reloads the statistics.
        if (requestCode == 1 && resultCode == 2) {
            if( data!=null ){
                isShow = data.getBooleanExtra("isShow",true);
            }
            qryDataFromServer();
        }
    }

    /**
     * Projects, plans and contacts send the user to login first when there is no token; notes and
     * adding a note open directly.
     */
    @OnClick({R.id.layout_project, R.id.btn_user_reg, R.id.btn_plan, R.id.btn_add_note, R.id.btn_qry_contacts, R.id.btn_qry_notes})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_project:
                if (MyApp.cache.token == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    Intent intent = new Intent(getActivity(), ProjectsActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 1);

                }
                break;
            case R.id.btn_add_note:
                startActivityForResult(new Intent(getActivity(), CreateNoteActivity.class), 1);
                break;
            case R.id.btn_user_reg:
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                break;
            case R.id.btn_qry_notes:
                startActivityForResult(new Intent(getActivity(), MyNoteActivity.class), 1);
                break;
            case R.id.btn_plan:
                if (MyApp.cache.token == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(getActivity(), MyPlansActivity.class), 1);
                }
                break;
            case R.id.btn_qry_contacts:
                if (MyApp.cache.token == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(getActivity(), MyContactsActivity.class), 1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and reused by later onCreateView calls.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_tools, container, false);

        // Injection and the query run on every view creation, so the counters are refreshed
        // whenever the view comes back.
        ViewUtils.inject(this, view);
        viewCreated = true;
        qryDataFromServer();

        list_new_notes.setOnItemLongClickListener(new OnNoteItemLongClick());

        return view;
    }

    /**
     * Shows either the signed-in or the signed-out layout depending on the token.
     */
    private void qryDataFromServer() {

        if (MyApp.cache.token != null) {
            layout_no_account.setVisibility(View.GONE);
            layout_has_account.setVisibility(View.VISIBLE);

            // The dialog is skipped when a returning screen passed isShow false.
            if( isShow )
            showDialog(getActivity());

            new UserProjectsRequest(mHandler,CMD_GET_PROJECT_STATISTICS).execute(getActivity());

        } else {

            layout_no_account.setVisibility(View.VISIBLE);
            layout_has_account.setVisibility(View.GONE);

            // Signed out, every counter shows "--" and no request is sent.
            text_project_count.setText("--");

            text_plan_count.setText("--");

            text_contact_count.setText("--");

            text_finished_projects_count.setText("--");

            text_unfinished_plans_count.setText("--");

            text_customer_count.setText("--");
        }
    }

    /**
     * Does nothing until statistics have arrived.
     */
    final void updateData() {
        if (userProjStatistics != null) {
            text_project_count.setText(userProjStatistics.getAll_projects());

            text_plan_count.setText(userProjStatistics.getAll_plans());

            text_contact_count.setText(userProjStatistics.getAll_contacts());

            text_finished_projects_count.setText(userProjStatistics.getFinished_projects());

            text_unfinished_plans_count.setText(userProjStatistics.getUnfinished_plans());

            text_customer_count.setText(userProjStatistics.getCustomer_num());

            // A new adapter is built on each refresh over the current notes list.
            noteAdapter = new NoteAdapter(getActivity(), notes);
            list_new_notes.setAdapter(noteAdapter);
            // The add button shows only below five notes: with 4 notes it is visible, with 5 or
            // more it is hidden.
            if (notes.size() >= 5) {
                btn_add_note.setVisibility(View.GONE);
            } else {
                btn_add_note.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared with the fragment, so visibility changes stop triggering queries.
        viewCreated = false;
    }


    @OnItemClick(R.id.list_new_notes)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Note is passed whole in the intent; rows with no item open nothing.
        Note note = (Note) parent.getAdapter().getItem(position);
        if (note != null) {
            Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
            intent.putExtra("note", note);
            startActivity(intent);
        }
    }


    class OnNoteItemLongClick implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu buttons call onClickListener, which acts on oNote as set below.
            menuDialog = new MenuDialog(getActivity(), R.style.dialog, onClickListener);
            menuDialog.show();
            LogUtils.d(" position :" + position);
            LogUtils.d(" size :" + notes.size());
            // The position is used directly as an index into notes.
            oNote = notes.get(position);
            return true;
        }

    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The menu is closed before acting on the tapped button.
            closeThisDialog();
            switch (view.getId()) {
                case R.id.dialog_btn_delete:
                    deleteNote(oNote.getId());
                    break;
                case R.id.dialog_btn_update:
                    Intent intent = new Intent(getActivity(), UpdateNoteActivity.class);
                    intent.putExtra("note", oNote);
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };

    final void closeThisDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    /**
     * Sends the delete with no token check and no progress dialog; the reply is handled under
     * CMD_DELETE_NOTE.
     */
    final void deleteNote(String noteId) {

        new DeleteNoteRequest(noteId, mHandler, CMD_DELETE_NOTE).send(getActivity());
    }

    /**
     * A weak reference lets the fragment be reclaimed while a request is still running.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FragmentTools> fragmentTools;

        public MyHandler(FragmentTools fragmentTools) {
            this.fragmentTools = new WeakReference<FragmentTools>(fragmentTools);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FragmentTools fragmentTools = this.fragmentTools.get();
            // Replies for a fragment that is gone or detached are ignored, which also skips
            // closeDialog.
            if (fragmentTools == null || fragmentTools.getActivity() == null) return;
            switch (msg.what) {
                case CMD_GET_PROJECT_STATISTICS:
                    UserProjectsRequest userProjectsRequest = (UserProjectsRequest) msg.obj;
                    if (userProjectsRequest.hasResult()) {

                        if (userProjectsRequest.result != null) {
                            if ("10000".equals(userProjectsRequest.result.code)) {

                                // This break leaves only the switch, so closeDialog at the end
                                // still runs.
                                if (userProjectsRequest.result.data == null) break;
                                fragmentTools.userProjStatistics = userProjectsRequest.result.data;

                                // The adapter in updateData shows this same list object, which the
                                // delete reply later edits.
                                fragmentTools.notes = userProjectsRequest.result.data.getNotes();

                                fragmentTools.updateData();

                            }
                        }
                    } else {
                        Toast.makeText(fragmentTools.getActivity(),R.string.net_error,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CMD_DELETE_NOTE:
                    DeleteNoteRequest deleteNoteRequest = (DeleteNoteRequest) msg.obj;
                    if (deleteNoteRequest.hasResult()) {
                        if (deleteNoteRequest.result != null) {
                            if ("10000".equals(deleteNoteRequest.result.code)) {
                                // The adapter holds this list, so removing the note and notifying
                                // is enough to drop its row.
                                fragmentTools.notes.remove(fragmentTools.oNote);
                                fragmentTools.noteAdapter.notifyDataSetChanged();
                                Toast.makeText(fragmentTools.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(fragmentTools.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(fragmentTools.getActivity(),R.string.net_error,Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
            // Runs after every handled reply, closing the dialog opened by a statistics query
            // whether or not it succeeded.
            fragmentTools.closeDialog();

        }


    }
}
