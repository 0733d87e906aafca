/*
 * Carries the line info of a newly created line, which may be null.
 */
package cn.brivarix.live.bean

import lib.evvovo.core.plugin.IProguard

class DynamicPkCreateResult(val lineInfo: DynamicPkLineInfo?) : IProguard
