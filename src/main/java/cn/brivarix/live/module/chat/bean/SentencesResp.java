/*
 * Response shape for sentence lists: a Sentences object with plain default strings plus
 * user-defined entries, each holding id, uid, text and a deleted flag.
 */
package cn.brivarix.live.module.chat.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class SentencesResp implements IProguard {

    public Sentences sentences;

    public static class UserDefinedSentence {
        public int deleted;
        public int id;
        public String sentence;
        public long uid;
    }

    public static class Sentences {
        public List<String> defaultSentences;
        public List<UserDefinedSentence> userDefinedSentences;
    }
}
