/*
 * Tests the dashboard fragment, FragmentTools, on MainActivity's projects tab, both logged out and
 * logged in. It reuses ProjectsTest's static helpers to register a user and to put projects,
 * plans, contacts and notes on the server, then checks the counts and the note list the fragment
 * shows and the intents its entries start. Screens for login, new notes and note edits are
 * launched separately through Host, and their results are passed back by hand with receiveResult;
 * waitFor covers the reloads that follow.
 */
package com.evtenix.designerassist.activity.fragment;

import static com.evtenix.designerassist.activity.ProjectsTest.api;
import static com.evtenix.designerassist.activity.ProjectsTest.classOf;
import static com.evtenix.designerassist.activity.ProjectsTest.newUser;
import static com.evtenix.designerassist.activity.ProjectsTest.project;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.NoteDetailActivity;
import com.evtenix.designerassist.activity.ProjectsActivity;
import com.evtenix.designerassist.activity.UpdateNoteActivity;
import com.evtenix.designerassist.activity.CreateNoteActivity;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.activity.user.MyContactsActivity;
import com.evtenix.designerassist.activity.user.MyPlansActivity;
import com.evtenix.designerassist.entity.Note;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

    private static FragmentTools openDashboard() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.main_tab_projects);
        // The first FragmentTools among the activity's fragments is taken; it is present once the
        // projects tab has been clicked.
        return (FragmentTools) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentTools).findFirst().get();
    }

    private static String text(FragmentTools tools, int id) {
        return ((TextView) tools.getView().findViewById(id)).getText().toString();
    }

    private static Intent open(FragmentTools tools, int id) {
        tools.getView().findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(tools.getActivity()).getNextStartedActivity();
    }

    /**
     * Each note has only a title and goes through the signed api call, so a user must be
     * registered first.
     */
    private static void notes(String... titles) throws Exception {
        for (String title : titles) {
            JsonObject note = new JsonObject();
            note.addProperty("title", title);
            api("project/create-note", note);
        }
    }

    @Test
    public void loggedOutAsksToLogIn() throws Exception {
        final FragmentTools tools = openDashboard();
        assertEquals(View.VISIBLE, tools.getView().findViewById(R.id.layout_no_account).getVisibility());
        assertEquals(View.GONE, tools.getView().findViewById(R.id.layout_has_account).getVisibility());
        // Logged out, the counts read as two dashes.
        assertEquals("--", text(tools, R.id.text_project_count));
        assertEquals("--", text(tools, R.id.text_customer_count));
        // Logged out, each entry leads to LoginActivity instead of its list.
        assertEquals(LoginActivity.class, classOf(open(tools, R.id.layout_project)));
        assertEquals(LoginActivity.class, classOf(open(tools, R.id.btn_plan)));
        assertEquals(LoginActivity.class, classOf(open(tools, R.id.btn_qry_contacts)));

        // Logging in from here brings the counts.
        Intent intent = open(tools, R.id.btn_user_reg);
        LoginActivity login = (LoginActivity) Host.launch(intent);
        type(login, R.id.tvUserName, "13800000000");
        type(login, R.id.tvPassword, "123456");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        // The login screen's result code is passed back with a null intent; the counts changing
        // from dashes shows the dashboard reloaded after login.
        shadowOf(tools.getActivity()).receiveResult(intent, shadowOf(login).getResultCode(), null);
        waitFor(() -> !"--".equals(text(tools, R.id.text_project_count)));
        assertEquals(View.VISIBLE, tools.getView().findViewById(R.id.layout_has_account).getVisibility());
    }

    @Test
    public void aSecondMainScreenShowsItsOwnDashboard() throws Exception {
        openDashboard();
        FragmentTools second = openDashboard();
        // The second screen's dashboard must show the logged-out dashes on its own, whatever the
        // first screen has shown.
        assertEquals("--", text(second, R.id.text_project_count));
    }

    @Test
    public void loggedInShowsCountsAndNotesAndOpensTheLists() throws Exception {
        newUser();
        // Progress 3 makes this single project count as finished.
        String projectId = project("老房翻新", "3");
        JsonObject plan = new JsonObject();
        plan.addProperty("projId", projectId);
        plan.addProperty("planTitle", "北欧风");
        api("project/create-plan", plan);
        JsonObject contact = new JsonObject();
        contact.addProperty("projId", projectId);
        contact.addProperty("contactName", "王先生");
        contact.addProperty("contactType", "1");
        api("project/create-contact", contact);
        notes("量房", "报价");

        final FragmentTools tools = openDashboard();
        // The project count changing to 1 signals that the dashboard data has loaded.
        waitFor(() -> "1".equals(text(tools, R.id.text_project_count)));
        assertEquals(View.VISIBLE, tools.getView().findViewById(R.id.layout_has_account).getVisibility());
        assertEquals("1", text(tools, R.id.text_finished_projects_count));
        assertEquals("1", text(tools, R.id.text_plan_count));
        assertEquals("0", text(tools, R.id.text_unfinished_plans_count));
        assertEquals("1", text(tools, R.id.text_contact_count));
        // One contact of type 1 was seeded, and both the contact and customer counts read 1.
        assertEquals("1", text(tools, R.id.text_customer_count));
        ListView notes = (ListView) tools.getView().findViewById(R.id.list_new_notes);
        assertEquals(2, notes.getAdapter().getCount());
        // No dialog may remain showing once loading ends.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        Intent projects = open(tools, R.id.layout_project);
        assertEquals(ProjectsActivity.class, classOf(projects));
        // The projects entry opens ProjectsActivity on tab 0, the tab that lists every project.
        assertEquals(0, projects.getIntExtra("type", -1));
        assertEquals(MyPlansActivity.class, classOf(open(tools, R.id.btn_plan)));
        assertEquals(MyContactsActivity.class, classOf(open(tools, R.id.btn_qry_contacts)));

        Intent add = open(tools, R.id.btn_add_note);
        CreateNoteActivity form = (CreateNoteActivity) Host.launch(add);
        type(form, R.id.edit_note_name, "选材");
        click(form, R.id.tv_save_note);
        waitFor(form::isFinishing);
        // The form's own result code and intent are passed back so the fragment can add the note;
        // the count reaching 3 shows it did.
        shadowOf(tools.getActivity()).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> notes.getAdapter().getCount() == 3);

        // The note list has no header row here, so position 0 is the first note, and its detail
        // intent carries the note as a serializable extra.
        notes.performItemClick(notes.getChildAt(0), 0, 0);
        Intent detail = shadowOf(tools.getActivity()).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class, classOf(detail));
        assertEquals(((Note) notes.getAdapter().getItem(0)).getId(), ((Note) detail.getSerializableExtra("note")).getId());
    }

    @Test
    public void longPressOnANoteEditsOrDeletesIt() throws Exception {
        newUser();
        notes("量房", "报价");
        final FragmentTools tools = openDashboard();
        final ListView notes = (ListView) tools.getView().findViewById(R.id.list_new_notes);
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 2);
        // Kept before editing so the update intent can be checked against its id.
        Note first = (Note) notes.getAdapter().getItem(0);

        notes.getOnItemLongClickListener().onItemLongClick(notes, notes.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_update).performClick();
        Intent update = shadowOf(tools.getActivity()).getNextStartedActivity();
        assertEquals(UpdateNoteActivity.class, classOf(update));
        assertEquals(first.getId(), ((Note) update.getSerializableExtra("note")).getId());
        // UpdateNoteActivity marks every edited note done; the dashboard still lists it.
        UpdateNoteActivity form = (UpdateNoteActivity) Host.launch(update);
        type(form, R.id.edit_note_name, "复尺");
        click(form, R.id.btnRight);
        waitFor(form::isFinishing);
        shadowOf(tools.getActivity()).receiveResult(update, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The edited note stays at position 0 under its new title, and the count stays 2.
        waitFor(() -> "复尺".equals(((Note) notes.getAdapter().getItem(0)).getTitle()));
        assertEquals(2, notes.getAdapter().getCount());

        notes.getOnItemLongClickListener().onItemLongClick(notes, notes.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_delete).performClick();
        waitFor(() -> notes.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting removes the note both from the list and from the server's note count.
        assertEquals(1, api("project/get-user-notes", new JsonObject()).get("count").getAsInt());
    }
}
