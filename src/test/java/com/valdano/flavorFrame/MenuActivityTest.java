/*
 * Robolectric tests of the launcher activity and its floating menu. Each test resets the statics
 * the activity sets, builds MenuActivity to resumed, and keeps the menu button found in the menu
 * module's layout. The tests check that the intro starts in am_container with the button hidden.
 * They check that the button toggles expansion and its background, and that back collapses the
 * menu before finishing. Each menu entry is checked to close the menu and start its intent or
 * fragment. The intro's Start button opens the editor, and PLApplication's string store is checked
 * to return saved values.
 */
package com.valdano.flavorFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valdano.flavorFrame.Fragments.IntroWindow;
import com.valdano.flavorFrame.Fragments.MainWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity activity;
    private View fab;

    @Before
    public void start() {
        // Static left by an earlier test must not stand in for the one this activity sets.
        IntroWindow.fab_menu = null;
        PLApplication.mainWindow = null;
        PLApplication.start_camera_after_permission_request = false;
        // setup() runs create through resume; idling then lets the posted intro fragment
        // transaction finish before the menu button is looked up.
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        fab = activity.findViewById(valdano.modulemenu.R.id.fab_menu);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Fragment> inContainer() {
        // Keeps only fragments hosted in am_container, so anything else the manager holds does not
        // change the counts.
        List<Fragment> list = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.am_container) list.add(f);
        }
        return list;
    }

    // Opens the menu, clicks the entry and checks the menu is closed again.
    private void clickEntry(int id) {
        // Expanding first proves the entry was reachable. The final check proves every entry
        // closes the menu after running.
        fab.performClick();
        assertTrue(activity.fMenu.isExpanded());
        activity.findViewById(id).performClick();
        idle();
        assertFalse(activity.fMenu.isExpanded());
    }

    @Test
    public void startShowsIntroWithHiddenCollapsedMenu() {
        List<Fragment> fragments = inContainer();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof IntroWindow);
        assertTrue(fragments.get(0).isResumed());
        assertEquals(View.INVISIBLE, fab.getVisibility());
        assertFalse(activity.fMenu.isExpanded());
    }

    @Test
    public void staticFragmentManagerIsTheCurrentActivitys() {
        assertSame(activity.getFragmentManager(), PLApplication.getFragmentManager());
    }

    @Test
    public void menuButtonTogglesAndBackClosesBeforeLeaving() {
        fab.performClick();
        assertTrue(activity.fMenu.isExpanded());
        // The background's source resource is the visible sign of the state: button_menu while
        // expanded, button_menu_hidden while collapsed.
        assertEquals(valdano.modulemenu.R.drawable.button_menu,
                shadowOf(fab.getBackground()).getCreatedFromResId());
        fab.performClick();
        assertFalse(activity.fMenu.isExpanded());
        assertEquals(valdano.modulemenu.R.drawable.button_menu_hidden,
                shadowOf(fab.getBackground()).getCreatedFromResId());

        fab.performClick();
        // With the menu open, the first back press only collapses it. The activity finishes only
        // on the second press.
        activity.onBackPressed();
        assertFalse(activity.fMenu.isExpanded());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAndShareStartFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = activity.getPackageName();

        clickEntry(valdano.modulemenu.R.id.fab_action_rate);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        clickEntry(valdano.modulemenu.R.id.fab_action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the message, so a failure shows what was actually shared.
        assertTrue(text, text.contains(activity.getString(R.string.main_app)));
        assertTrue(text, text.contains(pkg));
    }

    @Test
    public void developerEntryOpensDeveloperPage() {
        clickEntry(valdano.modulemenu.R.id.fab_action_palmera);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", view.getDataString());
    }

    @Test
    public void mainMenuEntryAddsAnotherIntro() {
        Fragment first = inContainer().get(0);
        clickEntry(valdano.modulemenu.R.id.fab_action_main_menu);
        List<Fragment> fragments = inContainer();
        assertEquals(2, fragments.size());
        // The main menu entry adds a fresh intro on top, so the original fragment stays in place.
        assertTrue(fragments.get(0) == first);
        assertTrue(fragments.get(1) instanceof IntroWindow);
        assertTrue(fragments.get(1).isResumed());
    }

    @Test
    public void introStartOpensEditorAndShowsMenuButton() {
        // Both permissions are granted up front, unlike in MainWindowTest, where the editor starts
        // with them missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fab.performClick();
        activity.findViewById(R.id.intro_start).performClick();
        idle();
        List<Fragment> fragments = inContainer();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof MainWindow);
        assertTrue(fragments.get(0).isResumed());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertFalse(activity.fMenu.isExpanded());
    }

    @Test
    public void savedStringsComeBack() {
        PLApplication.save_string("menu_test_key", "a value");
        assertEquals("a value", PLApplication.get_string("menu_test_key"));
        // A key never written reads back as null, not an empty string.
        assertNull(PLApplication.get_string("never_saved_key"));
    }
}
