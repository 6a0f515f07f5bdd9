/*
 * Starts the app from the launcher with no stored token and expects the login screen, whose login
 * text must be among the texts it shows. Every text on that first screen is printed so that a run
 * shows what appeared. The config pins a 360 by 640 dp xhdpi screen so that layout is the same on
 * every run.
 */
package com.torteren.timchat;

import android.app.Activity;

import com.torteren.timchat.activity.account.LoginActivity;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, as the README's start command runs it: from the launcher to the first screen,
 * whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherWithoutTokenShowsLogin() throws Exception {
        Screens.launch();
        Activity first = Screens.next();
        assertTrue(first instanceof LoginActivity);

        List<String> texts = Screens.texts(first.getWindow().getDecorView());
        System.out.println("First screen: " + first.getClass().getSimpleName());
        texts.forEach(text -> System.out.println("  " + text));
        assertTrue(texts.contains(first.getString(R.string.login)));
    }
}
