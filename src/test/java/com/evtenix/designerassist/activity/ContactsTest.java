/*
 * Drives the contact screens under Robolectric against the server the app talks to in tests. The
 * flows covered are adding a contact from a project's contact list, filling one from the phone
 * book, dialing, editing and deleting from that list, and the save-or-leave popups of both contact
 * forms. It reuses the static helpers of NotesTest for projects, popups, dialogs, list taps and
 * pulls to refresh. It adds a fake contacts provider and a helper that seeds contacts through a
 * direct request. Each test calls login() before anything that sends a request.
 */
package com.evtenix.designerassist.activity;

import static com.evtenix.designerassist.activity.NotesTest.back;
import static com.evtenix.designerassist.activity.NotesTest.handler;
import static com.evtenix.designerassist.activity.NotesTest.loaded;
import static com.evtenix.designerassist.activity.NotesTest.longPress;
import static com.evtenix.designerassist.activity.NotesTest.newProject;
import static com.evtenix.designerassist.activity.NotesTest.popup;
import static com.evtenix.designerassist.activity.NotesTest.refresh;
import static com.evtenix.designerassist.activity.NotesTest.dialog;
import static com.evtenix.designerassist.activity.NotesTest.tap;
import static com.evtenix.designerassist.activity.NotesTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.RadioButton;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.http.request.CreateContactRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

public class ContactsTest extends AppTest {

    /**
     * The host's phone book, as the screens read it: the contacts provider's contacts and their
     * phones, looked up by the contact id the picker returned.
     */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is {contact id, display name, phone number}; query matches column 0 against the
         * first selection argument.
         */
        static final String[][] PEOPLE = {{"7", "王师傅", "13711112222"}, {"8", "李姐", "13633334444"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers contact and phone lookups alike with a cursor holding exactly the requested
         * columns, one row per person whose id equals args[0]. The display-name column gets the
         * name, the number column gets the number, and every other column gets the id. For
         * example, Phone.CONTENT_URI with projection {NUMBER} and args {"8"} yields one row
         * holding the second number. An unknown id yields an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = Phone.CONTENT_URI.equals(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] p : PEOPLE) {
                // args must hold at least one element; a null or empty array throws here.
                if (!p[0].equals(args[0])) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? p[1]
                            : column.equals(Phone.NUMBER) ? p[2] : p[0];
                }
                // Checks the selection the app builds: phone lookups must select by
                // Phone.CONTACT_ID and contact lookups by _ID. It runs only when a row matched, so
                // a lookup with an unknown id is not checked.
                assertEquals((phones ? Phone.CONTACT_ID : ContactsContract.Contacts._ID) + " = ?", selection);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The picker's answer for phone-book entry id: the contact's URI, as the host returns it. */
    public static Intent picked(String id) {
        // Registers PhoneBook under the contacts authority, so the screen's resolver queries reach
        // it instead of a real provider; each call registers it again.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // The result data is Contacts.CONTENT_URI with the id appended as its last path segment,
        // which is what the screen parses back into the id passed to query.
        return new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id));
    }

    /**
     * Seeds a contact through the create-contact request without opening any screen, then blocks
     * until it has a result and fails unless the reply code is "10000".
     */
    public static void newContact(String projectId, String name, String phone, String type) throws Exception {
        CreateContactRequest r = new CreateContactRequest(projectId, name, phone, "", "", type, "", handler(), 1);
        r.execute(RuntimeEnvironment.getApplication());
        AppTest.waitFor(r::hasResult);
        assertEquals("10000", r.result.code);
    }

    @Test
    public void blankFormInAProjectChecksTheFieldsAndReachesTheListAndTheStandIn() throws Exception {
        login();
        String project = newProject("别墅");
        NotesTest.Spares spares = new NotesTest.Spares();
        EventBus.getDefault().register(spares);
        // The project id travels as the "projectId" extra; loaded() then waits for the list's
        // loading dialog to close so its first reply is in.
        ProjContactsActivity list = start(ProjContactsActivity.class, with(ProjContactsActivity.class, "projectId", project));
        loaded();

        click(list, R.id.btn_add_contacts);
        // The add button only opens a popup; its new-contact button is what starts the create
        // form, carrying the same project id.
        popup(R.id.btn_new_contact);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(project, intent.getStringExtra("projectId"));
        CreateContactActivity create = (CreateContactActivity) Host.launch(intent);

        // Each save stops at the first bad field, so clearing them one by one walks through the
        // name prompt, the phone prompt and then the length check.
        click(create, R.id.tv_save_contact);
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        type(create, R.id.edit_contact_name, "张先生");
        click(create, R.id.tv_save_contact);
        assertEquals("请输入客户手机号码", ShadowToast.getTextOfLatestToast());
        // Seven digits are too short, so the length error shows and the form stays open.
        type(create, R.id.edit_contact_mobile, "1390000");
        click(create, R.id.tv_save_contact);
        assertEquals("手机号长度错误", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        type(create, R.id.edit_contact_mobile, "13912345678");
        type(create, R.id.edit_contact_email, "zhang@example.com");
        type(create, R.id.edit_contact_company, "张氏建材");
        type(create, R.id.edit_contact_beizhu, "周末可联系");
        ((RadioButton) create.findViewById(R.id.btn_2)).setChecked(true);
        click(create, R.id.tv_save_contact);
        waitFor(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // One SpareHolder event per save. The list already holds the new contact before any
        // reload, and the refresh that follows confirms the server's copy.
        assertEquals(1, spares.count);
        assertEquals(1, list.mContacts.size());
        assertEquals("张先生", list.mContacts.get(0).getContact_name());

        refresh(list.list_my_contacts);
        assertEquals(1, list.mContacts.size());
        Contact saved = list.mContacts.get(0);
        assertEquals("13912345678", saved.getContact_phone());
        assertEquals("zhang@example.com", saved.getContact_email());
        assertEquals("张氏建材", saved.getContact_company());
        assertEquals("周末可联系", saved.getContact_remark());
        assertEquals("3", saved.getContact_type());
        assertEquals(project, saved.getProj_id());
    }

    @Test
    public void theProjectPopupPicksFromThePhoneBook() throws Exception {
        login();
        String project = newProject("公寓");
        ProjContactsActivity list = start(ProjContactsActivity.class, with(ProjContactsActivity.class, "projectId", project));
        click(list, R.id.btn_add_contacts);
        popup(R.id.btn_add_contact);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // Feeds the picker's answer for id 7 back to the list, which looks the person up through
        // PhoneBook and starts the create form prefilled with name and number.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, picked("7"));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(project, intent.getStringExtra("projectId"));
        CreateContactActivity create = (CreateContactActivity) Host.launch(intent);
        assertEquals("王师傅", text(create, R.id.edit_contact_name));
        assertEquals("13711112222", text(create, R.id.edit_contact_mobile));
        click(create, R.id.tv_save_contact);
        waitFor(create::isFinishing);
        refresh(list.list_my_contacts);
        assertEquals("王师傅", list.mContacts.get(0).getContact_name());
        // No radio button was touched on this form, and the type saved is expected to be "4".
        assertEquals("4", list.mContacts.get(0).getContact_type());
    }

    @Test
    public void projectContactsDialOnTapAndEditOrDeleteOnLongPress() throws Exception {
        login();
        String project = newProject("商铺");
        newContact(project, "赵工", "13500001111", "2");
        // This contact has an empty phone, so tapping it shows the missing-phone toast instead of
        // starting a dial.
        newContact(project, "钱会计", "", "4");
        ProjContactsActivity list = start(ProjContactsActivity.class, with(ProjContactsActivity.class, "projectId", project));
        waitFor(() -> list.mContacts.size() == 2);
        // The test does not fix the server's order, so zhao is the list row of the first contact.
        // Rows start at 1 after the header, so item 0 is row 1; 3 - zhao is then the other row
        // (zhao 2 gives row 1).
        int zhao = "赵工".equals(list.mContacts.get(0).getContact_name()) ? 1 : 2;

        tap(list.list_my_contacts, zhao);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13500001111", dial.getDataString());
        tap(list.list_my_contacts, 3 - zhao);
        assertEquals("客户手机号缺失", ShadowToast.getTextOfLatestToast());

        longPress(list.list_my_contacts, zhao);
        // The update button of the long-press dialog starts the update form for a result with
        // request code 1.
        dialog(R.id.dialog_btn_update);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        UpdateContactActivity update = (UpdateContactActivity) Host.launch(edit.intent);
        assertEquals("赵工", text(update, R.id.edit_contact_name));
        // The stored type "2" is shown as the second radio button, btn_1.
        assertTrue(((RadioButton) update.findViewById(R.id.btn_1)).isChecked());
        // Three digits fail the length check before any request is sent.
        type(update, R.id.edit_contact_mobile, "135");
        click(update, R.id.btn_contact_update);
        assertEquals("手机号长度错误", ShadowToast.getTextOfLatestToast());
        type(update, R.id.edit_contact_mobile, "13500002222");
        type(update, R.id.edit_contact_company, "赵氏装修");
        ((RadioButton) update.findViewById(R.id.btn_0)).setChecked(true);
        click(update, R.id.btn_contact_update);
        waitFor(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Result code 2 is the value the list reacts to by reloading; it is fed back to the list
        // two lines down.
        assertEquals(2, shadowOf(update).getResultCode());

        shadowOf(list).receiveResult(edit.intent, 2, shadowOf(update).getResultIntent());
        // Row r shows item r - 1, so the edited contact sits at index zhao - 1 once the reload
        // lands.
        waitFor(() -> "13500002222".equals(list.mContacts.get(zhao - 1).getContact_phone()));
        assertEquals("赵氏装修", list.mContacts.get(zhao - 1).getContact_company());
        assertEquals("1", list.mContacts.get(zhao - 1).getContact_type());

        longPress(list.list_my_contacts, 3 - zhao);
        dialog(R.id.dialog_btn_delete);
        // Deleting drops the item from the local list first; the refresh then confirms the server
        // no longer returns it.
        waitFor(() -> list.mContacts.size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        refresh(list.list_my_contacts);
        assertEquals(1, list.mContacts.size());
        assertEquals("赵工", list.mContacts.get(0).getContact_name());
    }

    @Test
    public void leavingTheContactFormsAsksToSaveOrLeave() throws Exception {
        login();
        CreateContactActivity create = start(CreateContactActivity.class, new Intent());
        // An untouched new form still shows the leave popup on back; its cancel button finishes
        // without saving.
        back(create);
        popup(R.id.tv_cancel);
        assertTrue(create.isFinishing());

        // Name and phone extras prefill the form, and there is no projectId extra, so the saved
        // contact is expected to carry project id "0".
        create = start(CreateContactActivity.class, new Intent().putExtra("name", "孙总").putExtra("phone", "13800002222"));
        click(create, R.id.tv_left);
        popup(R.id.tv_confirm);
        CreateContactActivity saving = create;
        waitFor(saving::isFinishing);
        assertEquals("0", saving.mContact.getProj_id());

        UpdateContactActivity update = start(UpdateContactActivity.class, with(UpdateContactActivity.class, "contact", saving.mContact));
        click(update, R.id.btn_title_back);
        // Even an unchanged update form shows the popup; cancel finishes with RESULT_CANCELED, so
        // the caller reloads nothing.
        popup(R.id.tv_cancel);
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());

        UpdateContactActivity again = start(UpdateContactActivity.class, with(UpdateContactActivity.class, "contact", saving.mContact));
        type(again, R.id.edit_contact_name, "孙总经理");
        back(again);
        // After an edit, confirming saves and finishes with result code 2, the same code the list
        // reloads on.
        popup(R.id.tv_confirm);
        waitFor(again::isFinishing);
        assertEquals(2, shadowOf(again).getResultCode());
    }
}
