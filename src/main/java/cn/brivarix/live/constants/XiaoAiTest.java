/*
 * Two debug message strings, each prefixed "Debug:", that name dialogs to display.
 */
package cn.brivarix.live.constants;

public class XiaoAiTest {
    public final static String TEST_MSG_MISSION_DIALOG = "Debug:显示任务完成弹窗";
    public final static String TEST_MSG_DREE_UP_DIALOG = "Debug:显示装扮获得弹窗";
}
