package com.evtenix.designerassist;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evtenix.designerassist.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenShowsTheFeed() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertNotNull(main);
    }
}
