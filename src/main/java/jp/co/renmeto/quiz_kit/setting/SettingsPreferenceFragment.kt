package jp.co.renmeto.quiz_kit.setting

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizNavigation
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR

/**
 * 設定画面の中身。
 *
 * Builds its screen in code: the sound switches that GR reads, then (except in the sound layout,
 * whose fragment tag is "sound") the privacy policy, share and inquiry rows and the app type's
 * reset and debug categories.
 */
class SettingsPreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val root = preferenceManager.createPreferenceScreen(context)
        preferenceScreen = root

        val sound = PreferenceCategory(context)
        sound.setTitle(R.string.qk_settings_sound)
        root.addPreference(sound)
        sound.addPreference(createSoundSwitch(GR.PREF_SOUND_ON, R.string.qk_settings_sound_on))
        sound.addPreference(createSoundSwitch(GR.PREF_BGM_ON, R.string.qk_settings_bgm_on))

        if (tag == TAG_SOUND) {
            return
        }
        val about = PreferenceCategory(context)
        about.setTitle(R.string.qk_settings_about)
        root.addPreference(about)
        about.addPreference(createLink(KEY_PRIVACY_POLICY, R.string.qk_settings_privacy_policy) {
            QuizNavigation.showPrivacyPolicyDialog(it)
        })
        about.addPreference(createLink(KEY_SHARE_APP, R.string.qk_finish_interstitial_share_title) {
            QuizNavigation.shareApp(it)
        })
        about.addPreference(createLink(KEY_INQUIRY, R.string.qk_inquiry) {
            QuizNavigation.showInquiryDialog(it, null)
        })

        // The app type adds its categories to root itself.
        val appType = AppComponents.applicationInformation().appType
        appType.createResetSettings(this, root)
        appType.createDebugSettings(this, root)
    }

    /**
     * A switch, on by default like GR's settings. The value is saved before the click listener
     * runs, so the BGM follows the new setting at once.
     */
    private fun createSoundSwitch(key: String, titleResID: Int): SwitchPreferenceCompat {
        val switch = SwitchPreferenceCompat(preferenceManager.context)
        switch.key = key
        switch.setTitle(titleResID)
        switch.setDefaultValue(true)
        switch.setOnPreferenceClickListener {
            val gr = GR.instance()
            if (gr.isSoundOn && gr.isBGMOn) {
                gr.playStudyBGM(requireContext())
            } else {
                gr.stopBGM()
            }
            true
        }
        return switch
    }

    /** A plain row that runs [action] on this screen's activity when tapped. */
    private fun createLink(key: String, titleResID: Int, action: (FragmentActivity) -> Unit): Preference {
        val link = Preference(preferenceManager.context)
        link.key = key
        link.setTitle(titleResID)
        link.setOnPreferenceClickListener {
            action(requireActivity())
            true
        }
        return link
    }

    companion object {
        /** The fragment tag of qk_settings_sound: only the sound switches are shown. */
        const val TAG_SOUND = "sound"

        const val KEY_PRIVACY_POLICY = "qk_settings_privacy_policy"
        const val KEY_SHARE_APP = "qk_settings_share_app"
        const val KEY_INQUIRY = "qk_settings_inquiry"
    }
}
