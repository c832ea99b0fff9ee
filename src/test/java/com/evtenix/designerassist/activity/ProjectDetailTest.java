/*
 * Checks ProjectDetailActivity for a project built through the server API helpers shared from
 * ProjectsTest: newUser and project make the owner and project, and api calls add notes, a plan
 * and contacts before the screen opens. open passes projectId and title as extras. opens clicks a
 * button and asserts the next started activity's class and its projectId extra, returning the
 * intent so a test can launch that screen with Host.launch. Edits made in UpdateProjectActivity
 * reach the page only once its result is delivered back through receiveResult.
 */
package com.evtenix.designerassist.activity;

import static com.evtenix.designerassist.activity.ProjectsTest.api;
import static com.evtenix.designerassist.activity.ProjectsTest.classOf;
import static com.evtenix.designerassist.activity.ProjectsTest.newUser;
import static com.evtenix.designerassist.activity.ProjectsTest.project;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProjectDetailTest extends AppTest {

    private static ProjectDetailActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
        intent.putExtra("projectId", id);
        intent.putExtra("title", title);
        return start(ProjectDetailActivity.class, intent);
    }

    private static Intent opens(ProjectDetailActivity detail, int id, Class<?> screen, String projectId) throws Exception {
        click(detail, id);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen, classOf(next));
        assertEquals(projectId, next.getStringExtra("projectId"));
        return next;
    }

    @Test
    public void showsTheProjectAndOpensItsListsAndQuickAdds() throws Exception {
        newUser();
        String id = project("老房翻新", "2");
        // Two notes with reminder times; the page lists the later reminder (报价) in the first slot
        // and the earlier one (量房) in the second.
        for (String[] n : new String[][]{{"量房", "2024-03-02 09:00"}, {"报价", "2024-03-05 10:00"}}) {
            JsonObject note = new JsonObject();
            note.addProperty("projId", id);
            note.addProperty("title", n[0]);
            note.addProperty("reminderTime", n[1]);
            api("project/create-note", note);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("projId", id);
        plan.addProperty("planTitle", "北欧风");
        api("project/create-plan", plan);
        // Two contacts are added; the page names the first (王先生) and shows the count as "2 个".
        for (String[] c : new String[][]{{"王先生", "1"}, {"李工", "3"}}) {
            JsonObject contact = new JsonObject();
            contact.addProperty("projId", id);
            contact.addProperty("contactName", c[0]);
            contact.addProperty("contactType", c[1]);
            api("project/create-contact", contact);
        }

        final ProjectDetailActivity detail = open(id, "老房翻新");
        // The title comes from the intent extra, so it is already shown before the project loads.
        assertEquals("老房翻新", text(detail, R.id.text_title));
        waitFor(() -> detail.findViewById(R.id.layout_project_detail).getVisibility() == View.VISIBLE);
        // Start date and price come from the project helper's data, not from anything set in this
        // test.
        assertEquals("2024-03-01", text(detail, R.id.text_proj_start_time));
        assertEquals("80000", text(detail, R.id.text_proj_price));
        assertEquals("报价", text(detail, R.id.text_proj_note_title1));
        assertEquals("2024-03-05 10:00", text(detail, R.id.text_proj_note_date1));
        assertEquals("量房", text(detail, R.id.text_proj_note_title2));
        assertEquals("北欧风", text(detail, R.id.text_porj_plan_name));
        assertEquals("王先生", text(detail, R.id.text_porj_contact_name));
        assertEquals("2 个", text(detail, R.id.text_porj_contact_count));

        // Each list button and quick-add button starts its screen with this project's id.
        opens(detail, R.id.btn_project_notes, ProjNoteActivity.class, id);
        opens(detail, R.id.btn_project_plans, ProjPlansActivity.class, id);
        opens(detail, R.id.btn_project_contacts, ProjContactsActivity.class, id);
        opens(detail, R.id.btn_project_add_note, CreateNoteActivity.class, id);
        opens(detail, R.id.btn_project_add_contact, CreateContactActivity.class, id);

        // A plan added from here reaches the stand-in under this project; the SpareHolder it
        // posts reloads the page.
        CreatePlanActivity form = (CreatePlanActivity) Host.launch(opens(detail, R.id.btn_project_add_remind, CreatePlanActivity.class, id));
        // Only a name is typed, so the plan is created with the form's other fields left as they
        // are.
        type(form, R.id.edit_plan_name, "日式风");
        click(form, R.id.btn_create_plan);
        waitFor(() -> "日式风".equals(text(detail, R.id.text_porj_plan_name)));
    }

    @Test
    public void editingTheProjectReloadsIt() throws Exception {
        newUser();
        String id = project("公寓", "1");
        final ProjectDetailActivity detail = open(id, "公寓");
        waitFor(() -> detail.findViewById(R.id.layout_project_detail).getVisibility() == View.VISIBLE);
        // A fresh project with no notes, plans or contacts shows the no-data layout in all three
        // sections.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_note_no_data).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_plan_no_data).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_contact_no_data).getVisibility());

        Intent edit = opens(detail, R.id.btn_title_edit, UpdateProjectActivity.class, id);
        final UpdateProjectActivity update = (UpdateProjectActivity) Host.launch(edit);
        // The form is given time to load the current name before fields are changed.
        waitFor(() -> "公寓".equals(text(update, R.id.edit_project_name)));
        type(update, R.id.edit_project_name, "公寓改造");
        type(update, R.id.edit_proj_price, "120000");
        click(update, R.id.btn_update_proj);
        waitFor(update::isFinishing);
        // The result code and intent UpdateProjectActivity set as it finished are handed back to
        // the detail screen, which reloads and then shows the new title and price.
        shadowOf(detail).receiveResult(edit, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        waitFor(() -> "公寓改造".equals(text(detail, R.id.text_title)));
        assertEquals("120000", text(detail, R.id.text_proj_price));
    }
}
