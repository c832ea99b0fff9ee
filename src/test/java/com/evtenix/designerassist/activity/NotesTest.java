/*
 * Tests the note screens and holds the static helpers that ContactsTest also imports. The helpers
 * create projects and notes through direct requests, build intents, and press back. They also
 * click popup and dialog buttons, tap and long-press list rows, and pull lists to refresh. The
 * helpers that act on the UI idle the main looper afterwards, so any popup, dialog, activity start
 * or toast exists when the next line checks it. Spares counts the SpareHolder events a save posts
 * on the default EventBus, and tests register one before saving.
 */
package com.evtenix.designerassist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.request.CreateNoteRequest;
import com.evtenix.designerassist.http.request.CreateProjectRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

public class NotesTest extends AppTest {

    /** Counts the SpareHolder events that tell an open project page to reload. */
    public static class Spares {
        public int count;

        /**
         * greenrobot EventBus finds the method by the name onEvent, and each posted SpareHolder
         * adds one.
         */
        public void onEvent(SpareHolder holder) {
            count++;
        }
    }

    /**
     * A fresh handler on the main looper for each request, so replies run when Robolectric idles
     * that looper.
     */
    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Creates a project with fixed fields, waits for a result and returns the id the server
     * assigned.
     */
    public static String newProject(String title) throws Exception {
        CreateProjectRequest r = new CreateProjectRequest(title, "10", "2016-05-01", "", "", "", "1", handler(), 1);
        r.send(RuntimeEnvironment.getApplication());
        waitFor(r::hasResult);
        return r.result.data.id;
    }

    public static String newNote(String projectId, String title, String club) throws Exception {
        // Every note gets the same fixed reminder time; callers pick only the project, title and
        // club.
        CreateNoteRequest r = new CreateNoteRequest(projectId, title, "2030-01-01 08:00:00", "", club, "1", handler(), 1);
        r.send(RuntimeEnvironment.getApplication());
        waitFor(r::hasResult);
        return r.result.data.id;
    }

    public static Intent with(Class<?> type, String key, java.io.Serializable value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    public static void back(Activity activity) {
        // Only the key-down event is sent, which is what the screens' onKeyDown reacts to by
        // showing the leave popup.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps a button of the popup the screen showed last (BackRemindPopup, CreateContactPopup). */
    public static void popup(int id) {
        // The latest popup of the whole application, so the popup to act on must be the last one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the popup is shown before the click and dismissed after it, so a button that
        // leaves it open fails the test.
        assertFalse(popup.isShowing());
    }

    public static void dialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Same as popup(), for the latest dialog.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Runs the long-press listener of a list row (row 1 is the first item, after the header). */
    public static void longPress(PullToRefreshBase<ListView> list, int row) {
        ListView lv = list.getRefreshableView();
        // Calls the listener directly with a null view; position and id are both the row.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's loading dialog has closed, that is its first reply is in. */
    public static void loaded() throws Exception {
        // getLatestDialog must not be null, so the screen must have shown its loading dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pulls the list down to reload it and waits for the reply. */
    public static void refresh(PullToRefreshBase<ListView> list) throws Exception {
        list.setRefreshing();
        // Checks the pull really started a reload before waiting for it to end.
        assertTrue(refreshing(list));
        waitFor(() -> !refreshing(list));
    }

    public static void tap(PullToRefreshBase<ListView> list, int row) {
        // Row 1 is the first item because the header takes position 0.
        list.getRefreshableView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createNoteInAProjectReachesTheListAndTheStandIn() throws Exception {
        login();
        String project = newProject("三室两厅");
        Spares spares = new Spares();
        EventBus.getDefault().register(spares);
        ProjNoteActivity list = start(ProjNoteActivity.class, with(ProjNoteActivity.class, "projectId", project));
        loaded();

        click(list, R.id.ibt_action_bar_create);
        // The intent is kept so the form's result can be fed back to the list below.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(project, intent.getStringExtra("projectId"));
        CreateNoteActivity create = (CreateNoteActivity) Host.launch(intent);
        // A new form starts with the project-note type label.
        assertEquals("项目事项", text(create, R.id.edit_note_type));

        click(create, R.id.tv_save_note);
        assertEquals("请输入事项标题", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        type(create, R.id.edit_note_name, "量房");
        click(create, R.id.edit_note_type);
        // The important button is expected to save club "2" (checked after the reload below).
        dialog(R.id.btn_important);
        assertEquals("重要事项", text(create, R.id.edit_note_type));

        click(create, R.id.edit_note_time);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2030, 0, 2);
        TimePicker time = (TimePicker) picker.findViewById(R.id.time_picker);
        time.setCurrentHour(9);
        time.setCurrentMinute(30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows minutes without seconds; the saved reminder adds ":00" seconds.
        assertEquals("2030-01-02 09:30", text(create, R.id.edit_note_time));
        type(create, R.id.edit_note_content, "带卷尺");

        click(create, R.id.tv_save_note);
        waitFor(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(create).getResultCode());
        // The default passed is true, so this fails both when "isShow" is true and when it is
        // missing.
        assertFalse(shadowOf(create).getResultIntent().getBooleanExtra("isShow", true));
        assertEquals(1, spares.count);
        // The list already shows the note before any reload, through the SpareHolder event counted
        // above.
        assertEquals(1, list.mNotes.size());
        assertEquals("量房", list.mNotes.get(0).getTitle());

        // the list reloads from the stand-in on result 2
        shadowOf(list).receiveResult(intent, 2, shadowOf(create).getResultIntent());
        // The wait needs add_time set, which tells the reloaded note apart from the one added
        // locally before the reload.
        waitFor(() -> list.mNotes.size() == 1 && list.mNotes.get(0).getAdd_time() != null);
        Note saved = list.mNotes.get(0);
        assertEquals("量房", saved.getTitle());
        assertEquals("带卷尺", saved.getContent());
        assertEquals("2", saved.getClub());
        assertEquals("2030-01-02 09:30:00", saved.getReminder_time());
        assertEquals(project, saved.getProj_id());
    }

    @Test
    public void detailEditsTheNoteAndShowsTheChangeTheStandInKeeps() throws Exception {
        login();
        String project = newProject("旧房翻新");
        newNote(project, "选材", "3");
        ProjNoteActivity list = start(ProjNoteActivity.class, with(ProjNoteActivity.class, "projectId", project));
        waitFor(() -> list.mNotes.size() == 1);

        tap(list.list_my_notes, 1);
        NoteDetailActivity detail = (NoteDetailActivity) Host.launch(shadowOf(list).getNextStartedActivity());
        assertEquals("选材", text(detail, R.id.text_note_title));
        // The detail splits the stored reminder into a date field and a time field.
        assertEquals("2030-01-01", text(detail, R.id.text_note_remind_date));
        assertEquals("08:00:00", text(detail, R.id.text_note_remind_time));

        click(detail, R.id.note_operate);
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        UpdateNoteActivity update = (UpdateNoteActivity) Host.launch(edit.intent);
        assertEquals("选材", text(update, R.id.edit_note_name));
        // Club "3" is shown with the to-do label, and the time without seconds.
        assertEquals("2030-01-01 08:00", text(update, R.id.edit_note_time));
        assertEquals("待办事项", text(update, R.id.edit_note_type));
        click(update, R.id.edit_note_time);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker opens at the stored reminder; the negative button closes it without a change.
        assertEquals(2030, ((DatePicker) picker.findViewById(R.id.date_picker)).getYear());
        assertEquals(8, (int) ((TimePicker) picker.findViewById(R.id.time_picker)).getCurrentHour());
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A note with no reminder time must still open the picker.
        Note untimed = new Note();
        untimed.setClub("1");
        UpdateNoteActivity timeless = start(UpdateNoteActivity.class, with(UpdateNoteActivity.class, "note", untimed));
        click(timeless, R.id.edit_note_time);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        type(update, R.id.edit_note_name, "");
        click(update, R.id.btnRight);
        // An emptied title is refused before any request is sent.
        assertEquals("请输入事项标题", ShadowToast.getTextOfLatestToast());
        type(update, R.id.edit_note_name, "选瓷砖");
        click(update, R.id.edit_note_type);
        // The personal button is expected to save club "4".
        dialog(R.id.btn_personal);
        assertEquals("私人事项", text(update, R.id.edit_note_type));
        click(update, R.id.btnRight);
        waitFor(update::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(update).getResultCode());

        shadowOf(detail).receiveResult(edit.intent, 2, shadowOf(update).getResultIntent());
        // The detail takes the new title from the result intent without reloading from the server.
        assertEquals("选瓷砖", text(detail, R.id.text_note_title));

        refresh(list.list_my_notes);
        assertEquals("选瓷砖", list.mNotes.get(0).getTitle());
        assertEquals("4", list.mNotes.get(0).getClub());
        // The reminder is unchanged because the picker was cancelled.
        assertEquals("2030-01-01 08:00:00", list.mNotes.get(0).getReminder_time());
    }

    @Test
    public void leavingAsksToSaveOrLeave() throws Exception {
        login();
        CreateNoteActivity create = start(CreateNoteActivity.class, new Intent());
        type(create, R.id.edit_note_name, "不要了");
        back(create);
        // With a typed title, cancel still finishes the form without saving.
        popup(R.id.tv_cancel);
        assertTrue(create.isFinishing());

        Spares spares = new Spares();
        EventBus.getDefault().register(spares);
        create = start(CreateNoteActivity.class, new Intent());
        type(create, R.id.edit_note_name, "回访");
        click(create, R.id.tv_left);
        popup(R.id.tv_confirm);
        CreateNoteActivity saving = create;
        waitFor(saving::isFinishing);
        // Confirming saves, posts one SpareHolder event and finishes with result code 2; with no
        // projectId extra the note's project id is "0".
        assertEquals(2, shadowOf(saving).getResultCode());
        assertEquals(1, spares.count);
        assertEquals("0", saving.mNote.getProj_id());

        UpdateNoteActivity update = start(UpdateNoteActivity.class, with(UpdateNoteActivity.class, "note", saving.mNote));
        type(update, R.id.edit_note_name, "电话回访");
        click(update, R.id.btn_back);
        popup(R.id.tv_cancel);
        assertTrue(update.isFinishing());
        // The back button of the update form plus cancel discards the edit and returns
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());

        UpdateNoteActivity again = start(UpdateNoteActivity.class, with(UpdateNoteActivity.class, "note", saving.mNote));
        type(again, R.id.edit_note_name, "电话回访");
        back(again);
        popup(R.id.tv_confirm);
        waitFor(again::isFinishing);
        assertEquals(2, shadowOf(again).getResultCode());
        // The result intent carries the edited note under "note".
        assertEquals("电话回访", ((Note) shadowOf(again).getResultIntent().getSerializableExtra("note")).getTitle());
    }

    @Test
    public void projectNotesRefreshAndLongPressUpdatesOrDeletes() throws Exception {
        login();
        String project = newProject("办公室");
        newNote(project, "水电", "1");
        newNote(project, "木工", "2");
        // A note in another project must not show up in this list.
        newNote(newProject("别的项目"), "不在此项目", "1");
        ProjNoteActivity list = start(ProjNoteActivity.class, with(ProjNoteActivity.class, "projectId", project));
        waitFor(() -> list.mNotes.size() == 2);
        // Two notes plus the header row.
        assertEquals(3, list.list_my_notes.getRefreshableView().getCount());

        newNote(project, "油漆", "3");
        refresh(list.list_my_notes);
        // A note added after the screen opened only appears after a refresh.
        assertEquals(3, list.mNotes.size());

        Note second = list.mNotes.get(1);
        // Row 2 is index 1, the note saved in second.
        longPress(list.list_my_notes, 2);
        dialog(R.id.dialog_btn_update);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        assertEquals(UpdateNoteActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Compared by id because the note reaches the intent as a serialized copy.
        assertEquals(second.getId(), ((Note) edit.intent.getSerializableExtra("note")).getId());

        // Opening the update form started nothing here, so the same row still holds the same note.
        longPress(list.list_my_notes, 2);
        dialog(R.id.dialog_btn_delete);
        waitFor(() -> list.mNotes.size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(list.mNotes.contains(second));
        refresh(list.list_my_notes);
        assertEquals(2, list.mNotes.size());
        // The server no longer returns the deleted id after a reload.
        for (Note n : list.mNotes) assertFalse(n.getId().equals(second.getId()));
    }

    @Test
    public void aRefusedNoteStaysOnTheForm() throws Exception {
        login();
        // The project id is one the server is expected to refuse, so the save fails with a toast
        // and the form must stay open.
        CreateNoteActivity create = start(CreateNoteActivity.class, new Intent().putExtra("projectId", "999999"));
        type(create, R.id.edit_note_name, "无效项目");
        click(create, R.id.tv_save_note);
        waitFor(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }
}
