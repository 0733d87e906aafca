package cn.brivarix.live.module.fans.ait;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the @ mentions of a message being typed. Watches the input: a typed "@" asks for a
 * member (onAitTrigger); a mention is inserted as "@name " and is deleted as a whole when any of
 * its characters is deleted. getAtIds gives the uids whose mentions are still in the text.
 */
public class AitManager implements TextWatcher {

    private static final class AitBlock {
        final String uid;
        final String text;
        int start;

        AitBlock(String uid, String text, int start) {
            this.uid = uid;
            this.text = text;
            this.start = start;
        }

        int end() {
            return start + text.length();
        }
    }

    private final Context mContext;
    private final List<AitBlock> mBlocks = new ArrayList<>();
    private AitTextChangeListener mListener;
    /** Where the cursor is after the last edit: the place a mention goes. */
    private int mCurPos;
    /** Set while this manager edits the text itself. */
    private boolean mIgnoreTextChange;
    /** Position of an "@" just typed, waiting for the member to be chosen; -1 when none. */
    private int mPendingAitPos = -1;

    public AitManager(Context context) {
        mContext = context;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * Adds a mention of uid. needInsertAitInText: the whole "@name " goes in at the cursor; else
     * the "@" just typed stays and "name " is put after it.
     */
    public void insertAitMember(String uid, String name, boolean needInsertAitInText) {
        String text = "@" + name + " ";
        int start;
        String insert;
        if (!needInsertAitInText && mPendingAitPos >= 0) {
            start = mPendingAitPos;
            insert = text.substring(1);
        } else {
            start = mCurPos;
            insert = text;
        }
        mPendingAitPos = -1;
        int at = start + (text.length() - insert.length());
        shift(at, insert.length());
        mBlocks.add(new AitBlock(uid, text, start));
        if (mListener != null) {
            mIgnoreTextChange = true;
            mListener.onTextAdd(insert, at, insert.length());
            mIgnoreTextChange = false;
        }
        mCurPos = start + text.length();
    }

    /** The uids whose mentions are in the text, in the order they were added. */
    public List<Long> getAtIds() {
        List<Long> ids = new ArrayList<>();
        for (AitBlock block : mBlocks) {
            try {
                Long id = Long.parseLong(block.uid);
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            } catch (NumberFormatException ignored) {
                // not a user id
            }
        }
        return ids;
    }

    public void reset() {
        mBlocks.clear();
        mPendingAitPos = -1;
        mCurPos = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mCurPos = start + count;
        if (mIgnoreTextChange) {
            return;
        }
        if (before > 0) {
            int deletedEnd = start + before;
            AitBlock broken = null;
            Iterator<AitBlock> it = mBlocks.iterator();
            while (it.hasNext()) {
                AitBlock block = it.next();
                if (block.start < deletedEnd && block.end() > start) {
                    it.remove();
                    if (block.start >= start && block.end() <= deletedEnd) {
                        continue;
                    }
                    broken = block;
                }
            }
            shift(deletedEnd, -before);
            if (broken != null && mListener != null) {
                // what is left of the mention goes too
                int from = Math.min(broken.start, start);
                int left = broken.text.length() - before;
                if (left > 0) {
                    shift(from + left, -left);
                    mIgnoreTextChange = true;
                    mListener.onTextDelete(from, left + 1);
                    mIgnoreTextChange = false;
                    mCurPos = from;
                }
            }
        }
        if (count > 0) {
            shift(start, count);
            if (count == 1 && s.charAt(start) == '@') {
                mPendingAitPos = start;
                if (mListener != null) {
                    mListener.onAitTrigger();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** Moves the mentions at or after position by delta characters. */
    private void shift(int position, int delta) {
        for (AitBlock block : mBlocks) {
            if (block.start >= position) {
                block.start += delta;
            }
        }
    }
}
