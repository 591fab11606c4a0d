/*
 * Robolectric tests of the settings screen. Each test goes through open, which has a plain host
 * activity call one of SettingsActivity's static openers, takes the intent that was started,
 * builds SettingsActivity from it and lets the preference fragment attach. The tests then check
 * the toolbar title, the preference tree (collected recursively by keys) and the up button. They
 * also check what the about rows open, and that the sound switch writes its value to the default
 * SharedPreferences.
 */
package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.appcompat.app.ActionBar
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.setting.SettingsPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Returns the activity and its fragment as a pair so callers can destructure both. fragmentID
     * must be the fragment container of the layout the opener chose; if another fragment type sits
     * there, the cast fails the test.
     */
    private fun open(opener: (Activity) -> Unit, fragmentID: Int): Pair<SettingsActivity, SettingsPreferenceFragment> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        opener(caller)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // Running the work queued on the main looper lets the fragment transaction complete before
        // findFragmentById, so the lookup and cast see the attached fragment.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(fragmentID) as SettingsPreferenceFragment
        return activity to fragment
    }

    /**
     * Walks depth first: each child's own key (skipped when null), then, if the child is a group,
     * the keys inside it, so switches nested in categories are found. Example: a category with no
     * key holding switches s1 and s2 yields [s1, s2].
     */
    private fun keys(group: PreferenceGroup): List<String> =
        (0 until group.preferenceCount).map { group.getPreference(it) }
            .flatMap { listOfNotNull(it.key) + if (it is PreferenceGroup) keys(it) else emptyList() }

    @Test
    fun eachOpenerShowsItsLayoutTitledSettingsAndUpCloses() {
        val (activity, fragment) = open(SettingsActivity::openSettings, R.id.qk_settings_app_fragment)
        assertEquals(activity.getString(R.string.qk_settings), activity.findViewById<Toolbar>(R.id.qk_toolbar)!!.title)
        val root = fragment.preferenceScreen
        assertTrue(keys(root).containsAll(listOf(GR.PREF_SOUND_ON, GR.PREF_BGM_ON)))
        // sound and about categories, then the app type's reset and debug categories
        assertEquals(4, root.preferenceCount)

        // The toolbar shows the up button that closes the screen.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // A true return means the home item was consumed, and isFinishing then shows that it
        // closed the screen.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(activity.isFinishing)

        // The sound opener uses another layout with its own fragment container, whose screen has a
        // single top-level preference.
        val (sound, soundFragment) = open(SettingsActivity::openSoundSettings, R.id.qk_settings_sound_fragment)
        assertEquals(sound.getString(R.string.qk_settings), sound.findViewById<Toolbar>(R.id.qk_toolbar)!!.title)
        assertEquals(1, soundFragment.preferenceScreen.preferenceCount)
    }

    @Test
    fun aboutRowsOpenThePrivacyPolicyShareAndInquiry() {
        val (activity, fragment) = open(SettingsActivity::openSettings, R.id.qk_settings_app_fragment)
        // The !! fails the test when a key is missing from the screen; performClick runs the row's
        // click handling.
        fun tap(key: String) = fragment.findPreference<Preference>(key)!!.performClick()

        tap(SettingsPreferenceFragment.KEY_PRIVACY_POLICY)
        assertEquals(activity.getString(R.string.qk_settings_privacy_policy_alert_title),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        tap(SettingsPreferenceFragment.KEY_SHARE_APP)
        // Sharing goes through a chooser, so the started intent's action is ACTION_CHOOSER rather
        // than that of the share intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        tap(SettingsPreferenceFragment.KEY_INQUIRY)
        assertEquals(activity.getString(R.string.qk_inquiry_select_type),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun soundSwitchWritesTheSettingGrReads() {
        val (_, fragment) = open(SettingsActivity::openSoundSettings, R.id.qk_settings_sound_fragment)
        val prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
        val switch = fragment.findPreference<SwitchPreferenceCompat>(GR.PREF_SOUND_ON)!!
        assertTrue(switch.isChecked)
        switch.performClick()
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the assertion.
        assertFalse(prefs.getBoolean(GR.PREF_SOUND_ON, true))
        switch.performClick()
        assertTrue(prefs.getBoolean(GR.PREF_SOUND_ON, false))
    }
}
