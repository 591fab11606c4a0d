/*
 * Plain holder of the views of one study-object cell; every field starts null.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * StudyObjectCellRenderer のセルの View。レイアウトに無い View は null。
 */
class StudyObjectCellHolder {
    var cellView: View? = null
    var nameView: TextView? = null
    var statusView: TextView? = null
    var barRed: View? = null
    var barGrey: View? = null
    var imageView: ImageView? = null
}
