/*
 * Four int download states, numbered 0 to 3 in the order they are declared.
 */
package cn.brivarix.live.database.constants;

public interface IDownLoadState {

    int STATE_INIT = 0;
    int STATE_DOWNLOADING = 1;
    int STATE_DOWNLOAD_SUCCESS = 2;
    int STATE_COMPLETE = 3;

}
