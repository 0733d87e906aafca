/*
 * Contract to export from a source path, reporting via VideoExportCallback, with cancellation.
 */
package cn.brivarix.live.module.shortvideo.interfaces;

import cn.brivarix.live.module.shortvideo.callback.VideoExportCallback;

public interface IVideoExporter {

    void export(String srcPath, VideoExportCallback callback);

    void cancel();

}
