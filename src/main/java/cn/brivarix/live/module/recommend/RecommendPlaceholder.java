/*
 * An empty final class with no fields or methods.
 */
package cn.brivarix.live.module.recommend;

public final class RecommendPlaceholder {

}
