/*
 * Keeps noble animation configs and user nameplates in a lazily created singleton, loaded from the
 * "SP_NOBLE_DATA" and "SP_USER_NAMEPLATE" stored JSON. Lookups by noble id return an empty
 * NobleAnimConfig instead of null. getCid and getMd5 then pick the come or info animation by type.
 * init replaces the configs and saves their JSON only when it differs from the last loaded or
 * saved string held in json. getConfigBean separately reads a JSON file into a ComeInConfigBean
 * whose path is the file's directory.
 */
package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.bean.resp.UserNamePlateBean;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.comeanim.ComeInConfigBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

public class NobleManager {
    private static NobleManager manager;
    public static final int TYPE_COME = 1;
    public static final int TYPE_INFO = 2;
    public List<NobleAnimConfig> noble_data;
    public List<UserNamePlateBean> nameplate_list;
    /**
     * The last JSON loaded from or saved to storage; init uses it for change detection and as the
     * fallback data.
     */
    private String json;


    public static ComeInConfigBean getConfigBean(String filename) {
        File file = new File(filename);
        // Returns null for a missing file, for JSON that parses to null, and for any exception
        // during reading or parsing.
        if (!file.exists()) return null;
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(file));
            String s = bufferedSource.readUtf8();
            ComeInConfigBean resBean = JsonUtils.parseObject(s, ComeInConfigBean.class);
            if (resBean == null) return null;
            // path is the file's parent directory, not the file itself.
            resBean.path = file.getParent();
            bufferedSource.close();
            resBean.isWebp = true;
            return resBean;
        } catch (Exception e) {
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private NobleManager() {
        json = SPConfigUtil.load("SP_NOBLE_DATA");
        noble_data = JsonUtils.parseArray(json, NobleAnimConfig.class);
        nameplate_list = JsonUtils.parseArray(SPConfigUtil.load("SP_USER_NAMEPLATE"), UserNamePlateBean.class);
    }

    public static NobleManager getManager() {

        if (manager == null) {
            manager = new NobleManager();
        }
        return manager;
    }

    /**
     * getNobleConfig never returns null, so an unknown nid gives 0 instead of throwing; so does a
     * missing webp or an unknown type.
     */
    public long getCid(int nid, int type) {
        NobleAnimConfig nobleConfig = getNobleConfig(nid);
        if (type == TYPE_COME) {
            return nobleConfig.getCome_webp() == null ? 0 : nobleConfig.getCome_webp().getCid();
        } else if (type == TYPE_INFO) {
            return nobleConfig.getInfo_webp() == null ? 0 : nobleConfig.getInfo_webp().getCid();
        } else {
            return 0;
        }
    }


    public String getMd5(int nid, int type) {
        NobleAnimConfig nobleConfig = getNobleConfig(nid);
        if (type == TYPE_COME) {
            return nobleConfig.getCome_webp() == null ? "" : nobleConfig.getCome_webp().getChecksum();
        } else if (type == TYPE_INFO) {
            return nobleConfig.getInfo_webp() == null ? "" : nobleConfig.getInfo_webp().getChecksum();
        } else {
            return "";
        }
    }


    public UserNamePlateBean getNamePlateImg(int nameplateId) {
        if (nameplate_list == null || nameplate_list.isEmpty()) return null;
        for (UserNamePlateBean userNamePlate : nameplate_list) {
            if (userNamePlate.id == nameplateId) {
                return userNamePlate;
            }
        }
        return null;
    }

    /**
     * The scan stops at the first null entry: with [nid 1, null, nid 3], asking for nid 3 returns
     * an empty config.
     */
    public NobleAnimConfig getNobleConfig(int nid) {
        if (noble_data == null) return new NobleAnimConfig();
        for (int i = 0; i < noble_data.size(); i++) {
            NobleAnimConfig nobleAnimConfig = noble_data.get(i);
            if (nobleAnimConfig == null) return new NobleAnimConfig();
            if (nobleAnimConfig.getNid() == nid) {
                return noble_data.get(i);
            }
        }
        return new NobleAnimConfig();
    }

    public String getNobleIcon(int nid) {
        // -1 yields an empty string; an unmatched id yields the empty config's gif_url, which is
        // null.
        if (nid == -1) return "";
        return getNobleConfig(nid).getGif_url();
    }


    public void init(List<NobleAnimConfig> datalist) {
        noble_data = datalist;
        // A null or empty list is not stored; the configs are parsed again from json, or become an
        // empty list if that fails, and nothing is saved.
        if (noble_data == null || noble_data.isEmpty()) {
            noble_data = JsonUtils.parseArray(json, NobleAnimConfig.class);
            if (noble_data == null) {
                noble_data = new ArrayList<>();
            }
            return;
        }
        String s = JsonUtils.toJSONString(datalist);
        // Compared with the last loaded or saved JSON, and saved only when it differs.
        if (!TextUtils.equals(s, json)) {
            SPConfigUtil.save("SP_NOBLE_DATA", s);
            json = s;
        }
    }

    public void saveNamePlateImg(List<UserNamePlateBean> nameplate_list) {
        SPConfigUtil.save("SP_USER_NAMEPLATE", JsonUtils.toJSONString(nameplate_list));
        // A new list is used, so later changes to the caller's list do not show here.
        this.nameplate_list = new ArrayList<>();
        this.nameplate_list.addAll(nameplate_list);
    }
}
