/*
 * Checks under Robolectric, with a plain Application, that two numeric resource ids still resolve
 * to the expected entry names and types.
 */
package com.evtenix.designerassist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The code passes two resource ids as literals: the built resources must keep them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void literalIdsNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Both the entry name and the type are asserted, so an id that points to an entry of the
        // same name under another type also fails.
        assertEquals("note_menu_Dialog", res.getResourceEntryName(2131492874));
        assertEquals("style", res.getResourceTypeName(2131492874));
        assertEquals("ic_launcher", res.getResourceEntryName(2130837549));
        assertEquals("drawable", res.getResourceTypeName(2130837549));
    }
}
