/*
 * Stand-in for the outside app_kit library (not part of this project): the share targets that the
 * app's share calls name. Written from its callers; every target is sent through Android's chooser.
 */
package jp.co.renmeto.app_kit

enum class ShareType {
    Twitter,
    Facebook,
    Line,
    Others
}
