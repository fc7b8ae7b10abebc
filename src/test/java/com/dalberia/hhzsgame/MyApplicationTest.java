/*
 * Checks that Robolectric starts the manifest's MyApplication and that its static getContext hands
 * back that same instance.
 */
package com.dalberia.hhzsgame;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dalberia.hhzsgame.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationStartsAndGivesItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(MyApplication.class, app.getClass());
        // assertSame needs the very object, not an equal one.
        assertSame(app, MyApplication.getContext());
    }
}
