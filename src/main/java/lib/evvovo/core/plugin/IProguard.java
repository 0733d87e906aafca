package lib.evvovo.core.plugin;

/**
 * 标记接口
 */
public interface IProguard {
}
