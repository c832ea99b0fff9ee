/*
 * Tests the user's notes, contacts and plans lists, each paged 12 rows at a time inside a
 * PullToRefreshBase. pullUp fakes a finger drag up from the list's bottom edge, and pageThrough
 * repeats it until the screen's total is reached, checking every page and the closing toast. The
 * notes and contacts tests then go through the same row actions: tap, long-press edit with its
 * result, long-press delete, and add. After each step they read the activity's own list, total and
 * offset fields. The plans test hands a success reply with no data straight to the screen's
 * handler.
 */
package com.evtenix.designerassist.activity.user;

import static com.evtenix.designerassist.activity.ContactsTest.newContact;
import static com.evtenix.designerassist.activity.NotesTest.back;
import static com.evtenix.designerassist.activity.NotesTest.dialog;
import static com.evtenix.designerassist.activity.NotesTest.longPress;
import static com.evtenix.designerassist.activity.NotesTest.newNote;
import static com.evtenix.designerassist.activity.NotesTest.popup;
import static com.evtenix.designerassist.activity.NotesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.ContactsTest;
import com.evtenix.designerassist.activity.CreateContactActivity;
import com.evtenix.designerassist.activity.CreateNoteActivity;
import com.evtenix.designerassist.activity.NoteDetailActivity;
import com.evtenix.designerassist.activity.UpdateContactActivity;
import com.evtenix.designerassist.activity.UpdateNoteActivity;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.http.request.UserPlansRequest;
import com.evtenix.designerassist.http.rspdata.RspBase;
import com.evtenix.designerassist.http.rspdata.RspGetMyPlansData;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MyNotesContactsTest extends AppTest {

    /** Drags the list up past its end with a finger, as a user loads the next page. */
    static void pullUp(PullToRefreshBase<ListView> list) {
        ListView lv = list.getRefreshableView();
        // Selecting the last row scrolls the list to its end before the drag starts.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // All events share the down time t, and the moves are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 px above the list's bottom edge; x is just a point inside the list.
        float x = 50, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px carry the finger 400 px up, and the up event lands at that same spot,
        // y - 400.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Idling the main looper runs whatever the release posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls up page after page until the screen says all is loaded; every page has 12 rows but the last. */
    static void pageThrough(PullToRefreshBase<ListView> list, List<?> rows, int total) throws Exception {
        // Each pass loads one page: with total 30 and 12 rows, the waits are for 24 and then 30,
        // since min(before + 12, total) caps the last page.
        while (rows.size() < total) {
            int before = rows.size();
            // Every page before the last is full, so the row count must be a multiple of 12 before
            // each pull.
            assertEquals(0, before % 12);
            pullUp(list);
            waitFor(() -> rows.size() == Math.min(before + 12, total) && !refreshing(list));
        }
        // One more pull after the last row is in must show the done toast and add no rows.
        pullUp(list);
        assertEquals("加载完毕", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !refreshing(list));
        assertEquals(total, rows.size());
    }

    @Test
    public void myNotesPageOpenEditDeleteAndAdd() throws Exception {
        login();
        // Thirteen notes push the total past one page of 12; older notes may also exist, hence
        // total >= 13 rather than an exact count.
        for (int i = 0; i < 13; i++) newNote("0", "事项" + i, "1");
        MyNoteActivity my = start(MyNoteActivity.class, new Intent());
        waitFor(() -> my.mNotes.size() == 12);
        assertTrue(my.total >= 13);
        pageThrough(my.list_my_notes, my.mNotes, my.total);

        // Position 1 maps to mNotes index 0 and position 2 to index 1, as the following asserts
        // check.
        tap(my.list_my_notes, 1);
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(my.mNotes.get(0).getId(), ((Note) open.getSerializableExtra("note")).getId());

        longPress(my.list_my_notes, 2);
        dialog(R.id.dialog_btn_update);
        ShadowActivity.IntentForResult edit = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(UpdateNoteActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(my.mNotes.get(1).getId(), ((Note) edit.intent.getSerializableExtra("note")).getId());
        // Result code 2 from the edit screen makes the list reload, and the wait checks that it is
        // back to one page of 12 with offset 12.
        shadowOf(my).receiveResult(edit.intent, 2, edit.intent);
        waitFor(() -> my.mNotes.size() == 12 && !refreshing(my.list_my_notes) && my.offset == 12);

        // The row is kept so the list can be checked for it after the delete.
        Note second = my.mNotes.get(1);
        longPress(my.list_my_notes, 2);
        dialog(R.id.dialog_btn_delete);
        waitFor(() -> my.mNotes.size() == 11);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(my.mNotes.contains(second));

        click(my, R.id.add_note);
        ShadowActivity.IntentForResult add = shadowOf(my).getNextStartedActivityForResult();
        // The add button starts the create screen with request code 1.
        assertEquals(1, add.requestCode);
        CreateNoteActivity create = (CreateNoteActivity) Host.launch(add.intent);
        type(create, R.id.edit_note_name, "交房");
        click(create, R.id.tv_save_note);
        waitFor(create::isFinishing);
        // 11 rows after the delete plus the new note makes 12, with the new note appended at index
        // 11 under project id "0".
        assertEquals(12, my.mNotes.size());
        assertEquals("交房", my.mNotes.get(11).getTitle());
        assertEquals("0", my.mNotes.get(11).getProj_id());

        back(my);
        assertTrue(my.isFinishing());
        // Leaving returns result code 2 with isShow set to false for the caller.
        assertEquals(2, shadowOf(my).getResultCode());
        assertFalse(shadowOf(my).getResultIntent().getBooleanExtra("isShow", true));
    }

    @Test
    public void myContactsPageDialEditDeleteAndAddNewOrFromThePhoneBook() throws Exception {
        login();
        // Phone numbers cycle with i % 10, so contacts 0 and 10 share a number while every name
        // stays distinct.
        for (int i = 0; i < 13; i++) newContact("0", "客户" + i, "1370000000" + (i % 10), "1");
        MyContactsActivity my = start(MyContactsActivity.class, new Intent());
        waitFor(() -> my.mContacts.size() == 12);
        assertTrue(my.total >= 13);
        pageThrough(my.list_my_contacts, my.mContacts, my.total);

        tap(my.list_my_contacts, 1);
        Intent dial = shadowOf(my).getNextStartedActivity();
        // Tapping a contact opens the dialer with its number rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + my.mContacts.get(0).getContact_phone(), dial.getDataString());

        longPress(my.list_my_contacts, 2);
        dialog(R.id.dialog_btn_update);
        ShadowActivity.IntentForResult edit = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(UpdateContactActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(my.mContacts.get(1).getId(), ((Contact) edit.intent.getSerializableExtra("contact")).getId());
        // A contact edit returns code 2 with no data intent, unlike the note edit above.
        shadowOf(my).receiveResult(edit.intent, 2, null);
        waitFor(() -> my.mContacts.size() == 12 && !refreshing(my.list_my_contacts) && my.offset == 12);

        Contact second = my.mContacts.get(1);
        longPress(my.list_my_contacts, 2);
        dialog(R.id.dialog_btn_delete);
        waitFor(() -> my.mContacts.size() == 11);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(my.mContacts.contains(second));

        click(my, R.id.tv_add_contact);
        popup(R.id.btn_new_contact);
        // The new-contact choice opens an empty create screen.
        CreateContactActivity blank = (CreateContactActivity) Host.launch(shadowOf(my).getNextStartedActivity());
        assertEquals("", text(blank, R.id.edit_contact_name));

        click(my, R.id.tv_add_contact);
        popup(R.id.btn_add_contact);
        ShadowActivity.IntentForResult pick = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // picked("8") builds a phone-book reply, and the create screen then opens with that
        // entry's name and mobile number filled in.
        shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, ContactsTest.picked("8"));
        CreateContactActivity create = (CreateContactActivity) Host.launch(shadowOf(my).getNextStartedActivity());
        assertEquals("李姐", text(create, R.id.edit_contact_name));
        assertEquals("13633334444", text(create, R.id.edit_contact_mobile));
        click(create, R.id.tv_save_contact);
        waitFor(create::isFinishing);
        // 11 + 1 = 12 rows after the add, with the picked contact last.
        assertEquals(12, my.mContacts.size());
        assertEquals("李姐", my.mContacts.get(11).getContact_name());

        click(my, R.id.btn_toolbar_back);
        // The toolbar back button also returns result code 2.
        assertEquals(2, shadowOf(my).getResultCode());
    }

    @Test
    public void myPlansTakeASuccessReplyWithoutData() throws Exception {
        login();
        MyPlansActivity my = start(MyPlansActivity.class, new Intent());
        // The first page has loaded once offset is 12 and refreshing has stopped.
        waitFor(() -> my.offset == 12 && !refreshing(my.list_my_plans));
        // A reply built by hand with what 4097, then given a success body that has code 10000 and
        // no data field.
        UserPlansRequest reply = new UserPlansRequest(12, 12, my.mHandler, 4097);
        reply.result = RspBase.parse("{\"code\":\"10000\",\"mess\":\"ok\"}", RspGetMyPlansData.class);
        // The handler is called directly rather than posted, so mHasMore can be checked at once.
        my.mHandler.handleMessage(Message.obtain(my.mHandler, 4097, reply));
        assertFalse(my.mHasMore);
    }
}
