/*
 * Tracks a chat draft that contains @mentions: the text, the cursor within it and the mentioned
 * users. addChatAtUser inserts "@name " at the cursor, shouldBlockInput reports when a cursor lies
 * inside a mention, isDeleteAtUser finds the mention a deletion position falls in, and
 * removeAtUser cuts that mention out and moves the cursor. All of them share chatMesssage and
 * cursor and find a mention by searching the text for "@name ". getIdArray returns the uids of
 * mentioned users whose mention still appears in the text.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageItem {
    /**
     * Starts empty, and addChatAtUser adds each uid at most once.
     */
    public List<User> atUsers = new ArrayList();
    public String chatMesssage;
    public int cursor;

    private String getAtString(String name) {
        return "@" + name + " ";
    }

    public void addChatAtUser(User user) {
        if (this.atUsers != null) {
            for (User atUser : this.atUsers) {
                // A user who is already mentioned is ignored, leaving the text and the cursor
                // unchanged.
                if (atUser.uid == user.uid) {
                    return;
                }
            }
            this.atUsers.add(user);
            String addStr = getAtString(user.nickname);
            // An empty draft becomes just the mention, with the cursor at its end.
            if (StringUtils.isEmpty(this.chatMesssage)) {
                this.chatMesssage = addStr;
                this.cursor = this.chatMesssage.length();
            } else {
                // If the cursor sits inside an existing mention, it is moved past it first. For
                // example, with "@Ann hi" and cursor 2, the cursor moves to 5.
                if (this.cursor > 0) {
                    int m = shouldBlockInput(this.cursor);
                    if (m > 0) {
                        this.cursor = m;
                    }
                }
                // A cursor of -1 appends at the end, and so does a cursor at or past the text
                // length.
                if (this.cursor == -1) {
                    this.chatMesssage += addStr;
                    this.cursor = this.chatMesssage.length();
                } else if (this.cursor == 0) {
                    this.chatMesssage = addStr + this.chatMesssage;
                    this.cursor = addStr.length();
                } else if (this.cursor < this.chatMesssage.length()) {
                    this.chatMesssage = this.chatMesssage.substring(0, this.cursor) + addStr + this.chatMesssage.substring(this.cursor);
                    // The cursor lands just after the inserted mention, capped at the text length;
                    // for example, "hi there" with cursor 2 becomes "hi@Ann  there" with cursor 7.
                    this.cursor = this.cursor + addStr.length() > this.chatMesssage.length() ? this.chatMesssage.length() : this.cursor + addStr.length();
                } else {
                    this.chatMesssage += addStr;
                    this.cursor = this.chatMesssage.length();
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when nobody is mentioned or no mention remains in the text;
     * each uid is narrowed from long to int.
     */
    public List<Integer> getIdArray() {
        if (this.atUsers == null || this.atUsers.size() <= 0) {
            return null;
        }
        int length = this.atUsers.size();
        List<Integer> ids = new ArrayList();
        for (int i = 0; i < length; i++) {
            // The trimmed form "@Ann" is searched, so a mention whose trailing space was deleted
            // still counts.
            if (this.chatMesssage.indexOf(getAtString(this.atUsers.get(i).nickname).trim()) != -1) {
                ids.add(Integer.valueOf((int) this.atUsers.get(i).uid));
            }
        }
        if (ids.size() > 0) {
            return ids;
        }
        return null;
    }

    public User isDeleteAtUser(int deletePosition) {
        if (this.atUsers != null && this.atUsers.size() > 0) {
            for (int i = this.atUsers.size() - 1; i >= 0; i--) {
                User user = this.atUsers.get(i);
                String addStr = getAtString(user.nickname);
                int fromIndex = this.chatMesssage.indexOf(addStr);
                if (deletePosition > fromIndex && deletePosition <= fromIndex + addStr.length()) {
                    return user;
                }
            }
        }
        return null;
    }

    public void removeAtUser(int position, User user) {
        if (this.atUsers != null && this.atUsers.size() > 0) {
            for (int i = this.atUsers.size() - 1; i >= 0; i--) {
                User atUser = this.atUsers.get(i);
                if (atUser.uid == user.uid) {
                    this.atUsers.remove(atUser);
                }
            }
        }
        String removeStr = getAtString(user.nickname);
        int removeStrLength = removeStr.length();
        int oldMsg = this.chatMesssage.length();
        int startIndex = this.chatMesssage.indexOf(removeStr);
        // find the occurrence of the mention that contains the position
        while (true) {
            int endIndex = removeStrLength + startIndex;
            if (startIndex < position && position <= endIndex) {
                position = endIndex;
                break;
            }
            // Stops when no further occurrence exists or the last one reaches the end of the text,
            // setting startIndex to -1 so that nothing is cut.
            if (startIndex == -1 || endIndex >= oldMsg) {
                startIndex = -1;
                break;
            }
            startIndex = this.chatMesssage.indexOf(removeStr, startIndex + 1);
        }
        if (startIndex != -1) {
            if (position < this.chatMesssage.length()) {
                this.chatMesssage = this.chatMesssage.substring(0, position - removeStrLength) + this.chatMesssage.substring(position);
                this.cursor = position - removeStrLength;
                return;
            }
            // A mention that ends exactly at the end of the text is cut with no trailing part to
            // keep.
            this.chatMesssage = this.chatMesssage.substring(0, position - removeStrLength);
            this.cursor = position - removeStrLength;
        }
    }

    public int shouldBlockInput(int currentCursor) {
        if (this.atUsers != null && this.atUsers.size() > 0) {
            for (int i = this.atUsers.size() - 1; i >= 0; i--) {
                String atStr = getAtString(this.atUsers.get(i).nickname);
                int startIndex = this.chatMesssage.indexOf(atStr);
                if (currentCursor > startIndex && currentCursor < atStr.length() + startIndex) {
                    return atStr.length() + startIndex;
                }
            }
        }
        return -1;
    }
}
