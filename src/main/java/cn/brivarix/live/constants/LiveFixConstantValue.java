/*
 * Holds two fixed row counts and five pixel sizes read from dimension resources through ResUtils.
 */
package cn.brivarix.live.constants;

import cn.brivarix.live.util.ResUtils;

import lib.evvovo.common.R;

public class LiveFixConstantValue {
    /**
     * These resource-backed values are computed at class initialization and never re-read.
     */
    public final static float PAINT_SIZE = ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_30_w750);

    public final static int FIX_TEXT_MAX_PAGE_ROW = 4;
    public final static int FIX_TEXT_MAX_PAGE_ROW_IN_LANDSCREEN = 2;
    // 清屏菜单之间的竖间隔
    public final static int FIX_TEXT_VERTICAL_SPACE = ResUtils.getDimenPixRes(R.dimen.brivarix_px_20_w750);
    // 清屏菜单之间的横间隔
    public final static int FIX_TEXT_HORIZONTAL_SPACE = ResUtils.getDimenPixRes(R.dimen.brivarix_px_20_w750);
    public final static int FIX_TEXT_VIEW_ROOT_LAYER_PADDING_LEFT_SPACE = ResUtils.getDimenPixRes(R.dimen.brivarix_px_20_w750);
    public final static int FIX_TEXT_VIEW_ROOT_LAYER_PADDING_RIGHT_SPACE = ResUtils.getDimenPixRes(R.dimen.brivarix_px_20_w750);
}
