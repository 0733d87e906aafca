package cn.brivarix.live.api;

/**
 * What the host app hands to the live SDK at start: each call wires one business module (pay,
 * auth, config, event report, share, login, WeChat binding, push) to the host's implementation.
 */
public interface LiveInterface {

    void Pay();

    void Auth();

    void Config();

    void EventReport();

    void Share();

    void Login();

    void BindWxAccount();

    void Push();
}
