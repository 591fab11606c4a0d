package jp.co.valmera.appkit.music.models

/**
 * One playable item. A blank mediaUri means the sound is the raw resource mediaResourceId.
 */
class MusicModel {
    var mediaId: String = ""
    var title: String = ""
    var subtitle: String = ""
    var duration: Long = 0
    var mediaUri: String = ""
    var mediaResourceId: Long = 0
}
