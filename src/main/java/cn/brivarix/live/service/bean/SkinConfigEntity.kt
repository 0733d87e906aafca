/*
 * Record pairing a skin id with its file, checksum and status.
 */
package cn.brivarix.live.service.bean

import lib.evvovo.core.plugin.IProguard

/**
 * Only id is read-only; oldSkinFileMd5 defaults to null and status to NONE.
 */
data class SkinConfigEntity(
    val id:           Int,
    var skinFile:     String,
    var skinFileMd5:  String,
    var oldSkinFileMd5:  String? = null,
    var status: SkinStatus = SkinStatus.NONE
) : IProguard
