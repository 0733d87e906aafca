package cn.brivarix.live.manager.dialog.factory.inter.base;

/**
 * dialog元工厂
 */
public interface DialogFactory {
}
