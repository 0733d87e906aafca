package cn.brivarix.live.sdk.start;

/**
 * Start-up component (StartImpl, mapped by StartPlugin): init prepares what the keep-alive
 * services need, start launches them, startJob launches the job service alone.
 */
public interface IStart {

    void init();

    void start();

    void startJob();
}
