package jp.co.renmeto.quiz_kit.study.view_model

/**
 * 自社広告セルの表示内容。
 *
 * @param layoutResId a cell layout with qk_study_object_cell_name and qk_study_object_cell_image
 */
data class HouseAdCellInfo(val layoutResId: Int, val title: String, val bannerResId: Int)
