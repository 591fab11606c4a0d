/*
 * Overrides the player's extra-sound hook: it resets state, returns unless sound is enabled and
 * the current question has an extra sound, then stops any running sounds and plays that sound
 * after a 500 delay.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.content.Context

import jp.co.renmeto.quiz_kit.challenge.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.challenge.Challenge

class ExtraSoundChallengeHandler(musicEnabled: Boolean, soundEnabled: Boolean) :
    ChallengeMusicPlayer(musicEnabled, soundEnabled) {

    override fun playExtraSound(context: Context, challenge: Challenge) {
        // State is reset before the sound check, so it is cleared even when sound is off or the
        // question has no extra sound.
        resetState()
        if (!isSoundEnabled()) return

        val question = challenge.currentQuestion
        if (!question.hasExtraSound) {
            return
        }

        GR.soundPlayer().stopSounds()

        playSoundDelayed(
            context,
            question.extraSoundPath,
            500
        )
    }

}
