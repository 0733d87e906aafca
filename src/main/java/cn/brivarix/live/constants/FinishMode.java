package cn.brivarix.live.constants;

/**
 * Which activities the login screen closes when it opens. Passed as a Serializable extra.
 */
public enum FinishMode {
    //关闭除自己以外的全部页面
    FINISH_ALL_EXCLUDE,
    //关闭已打开的同一页面
    FINISH_THIS
}
