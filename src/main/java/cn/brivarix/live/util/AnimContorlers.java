/*
 * Animation players are stacked in three layer containers that are inflated into a host view
 * group. play finds the player whose class matches the item, or creates one, attaches its view to
 * the container for its layer, and posts the item to it. players and playerViews are kept side by
 * side: clean clears the players, detaches their views and resets both lists, while release only
 * clears the players and sets the list to null. pause forwards to every player.
 */
package cn.brivarix.live.util;

import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.R;

import java.util.LinkedList;
import java.util.List;

import com.example.animlibrary.AnimItem;
import com.example.animlibrary.AnimLayer;
import com.example.animlibrary.AnimPlayer;

/**
 * 动画管理类
 */
public class AnimContorlers {

    /**
     * 存储3种级别的动画控制器
     */
    public List<AnimPlayer> players = new LinkedList<>();

    /**
     * 三个级别容器
     */
    private ViewGroup viewGroupLow, viewGroupMiddle, viewGroupHight;
    /**
     * 动画播放父布局
     */
    private ViewGroup baseViewGroup;
    /**
     * Views of the players, attached to the layer containers
     */
    private List<View> playerViews = new LinkedList<>();

    public AnimContorlers(ViewGroup viewGroup) {
        viewGroupLow = (ViewGroup) View.inflate(viewGroup.getContext(), R.layout.brivarix_anim_low_layout, null);
        viewGroupMiddle = (ViewGroup) View.inflate(viewGroup.getContext(), R.layout.brivarix_anim_middle_layout, null);
        viewGroupHight = (ViewGroup) View.inflate(viewGroup.getContext(), R.layout.brivarix_anim_hight_layout, null);
        // The containers are added as low, middle, then high, and later children draw on top, so
        // high-layer animations cover the other two.
        viewGroup.addView(viewGroupLow);
        viewGroup.addView(viewGroupMiddle);
        viewGroup.addView(viewGroupHight);
        baseViewGroup = viewGroup;
    }

    private void checkIfLayoutParamsExist(View view) {
        if (view.getLayoutParams() == null) {
            // -1 is MATCH_PARENT, so a player view without layout params fills its layer
            // container.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * Any layer other than MIDDLE or HIGHT, null included, goes to the low container.
     */
    private ViewGroup getViewGroup(AnimLayer animLevel) {
        if (animLevel == AnimLayer.MIDDLE) {
            return viewGroupMiddle;
        } else if (animLevel == AnimLayer.HIGHT) {
            return viewGroupHight;
        } else {
            return viewGroupLow;
        }
    }

    private AnimPlayer loadAnimPlayer(Class<? extends AnimPlayer> playerClass) {
        AnimPlayer result = null;
        try {
            for (AnimPlayer animPlayer : players) {
                if (animPlayer.getClass().getName().equals(playerClass.getName())) {
                    return animPlayer;
                }
            }
            AnimPlayer mAnimPlayer = playerClass.newInstance();
            result = mAnimPlayer;
            ViewGroup viewGroup = getViewGroup(mAnimPlayer.getAnimLayer());
            View view = mAnimPlayer.onCreateView(viewGroup.getContext());
            checkIfLayoutParamsExist(view);
            viewGroup.addView(view);
            playerViews.add(view);
            players.add(mAnimPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes only the first player whose class name matches from players. Its view stays attached
     * and stays in playerViews.
     */
    private void removePlayer(Class<? extends AnimPlayer> playerClass) {
        int index = -1;
        for (int i = 0; i < players.size(); i++) {
            AnimPlayer animPlayer = players.get(i);
            if (animPlayer.getClass().getName().equals(playerClass.getName())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            players.remove(index);
        }
    }

    /**
     * Clears every player and starts a new list, so the next play of a class creates a new player.
     * Views added earlier are removed from the containers here.
     */
    public void clean() {
        for (AnimPlayer animPlayer : players) {
            animPlayer.clear();
        }
        for (View view : playerViews) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        playerViews.clear();
        players = new LinkedList<>();
    }

    public void pause() {
        for (AnimPlayer animPlayer : players) {
            animPlayer.pause();
        }
    }

    /**
     * 播放动画
     *
     * @param animItem 动画内容
     */
    public void play(AnimItem animItem) {
        // When loadAnimPlayer returns null, the item is dropped without any report beyond the
        // printed stack trace.
        AnimPlayer animPlayer = loadAnimPlayer(animItem.playerClass);
        if (animPlayer != null) {
            animPlayer.postItem(animItem.item);
        }
    }

    /**
     * Unlike clean, this leaves player views in their containers and sets players to null instead
     * of giving it a new list.
     */
    public void release() {
        for (AnimPlayer animPlayer : players) {
            animPlayer.clear();
        }
        players = null;
    }

}
