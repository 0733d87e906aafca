/*
 * Maps user levels and rank positions to Android resources for live-room display: level badge
 * icons, nickname and level-view colors, and crown drawables and border colors for the top three
 * ranks. Level icons come from a typed array resource, indexed by tens of levels. loadLevelIcon
 * hides the view when no icon applies. Otherwise it shows a drawable directly below level 100, or
 * loads it through Fresco by resource URI from level 100 up. The color lookups read resources
 * through the context from LiveCore.getContext.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R;

public class LiveRoomUtils {

    /**
     * Rebuilds the icon list from the typed array on every call and uses a fallback drawable for
     * any entry without a resource id. The index is level/10 - 1, clamped to the last entry. Level
     * 25 gives index 1, levels below 10 give -1 (no icon), and levels past the array's end reuse
     * the last icon.
     */
    private static int getLevelIcon(int level) {
    	List<Integer> leverLevelIcons = new ArrayList<Integer>();

    	Resources resources = ResUtils.getResources();
		TypedArray typedArray = resources.obtainTypedArray(R.array.level_icon_res_ids);
		// The int array is read only for its length; the ids themselves come from the TypedArray.
		int typedArrayResId[] = resources.getIntArray(R.array.level_icon_res_ids);
		for (int i = 0; i < typedArrayResId.length; i++) {
			leverLevelIcons.add(typedArray.getResourceId(i, R.drawable.brivarix_icon_level_10_19));
		}
		// Recycled only after every id has been copied out, since the TypedArray cannot be read
		// once recycled.
		typedArray.recycle();
		
    	int index = (level/10)-1;
    	if(index<0) return -1;
    	
    	if(index>leverLevelIcons.size()-1){
    		index = leverLevelIcons.size()-1;
    	}
    	return leverLevelIcons.get(index);
    }

	public static void loadLevelIcon(Context context, SimpleDraweeView draweeView, int level) {
		int resId = getLevelIcon(level);
		if(resId==-1) {
			draweeView.setVisibility(View.GONE);
			return;
		}else {
			draweeView.setVisibility(View.VISIBLE);
		}
		
		Resources resources = context.getResources();
		// Fresco is used from level 100 so that animated images auto-play, and it reuses the
		// view's old controller.
		if (level<100) {
			draweeView.setImageDrawable(resources.getDrawable(resId));
		} else {
			Uri uri = Uri.parse(imageTranslateUri(draweeView.getContext(), resId));
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setUri(uri)
					.setAutoPlayAnimations(true)
					.setOldController(draweeView.getController())
					.build();
			draweeView.setController(draweeController);
		}
	}

	private static String imageTranslateUri(Context context, int resId) {
		Resources resources = context.getResources();
		Uri uri = Uri.parse("android.resource://" + resources.getResourcePackageName(resId) + "/"
						+ resources.getResourceTypeName(resId) + "/"
						+ resources.getResourceEntryName(resId)
				);
		return uri.toString();
	}

    public static int setNickNameColor(int level) {
	    Context context = cn.brivarix.live.sdk.core.LiveCore.getContext();
		// The bands are inclusive upper bounds: level 10 uses nickname_0, 11 uses nickname_10, and
		// 70 uses nickname_80_100. Anything above 70 falls back to nickname_0.
		if (level <=10) {
			return context.getResources().getColor(R.color.brivarix_nickname_0);
		}
	    if (level <=20) {
            return context.getResources().getColor(R.color.brivarix_nickname_10);
        }
		if (level <=30) {
			return context.getResources().getColor(R.color.brivarix_nickname_20);
		}
		if (level <=40) {
			return context.getResources().getColor(R.color.brivarix_nickname_30);
		}
		if (level <=50) {
			return context.getResources().getColor(R.color.brivarix_nickname_40_60);
		}
		if (level <=60) {
			return context.getResources().getColor(R.color.brivarix_nickname_60_80);
		}
		if (level <=70) {
			return context.getResources().getColor(R.color.brivarix_nickname_80_100);
		}

		return context.getResources().getColor(R.color.brivarix_nickname_0);
	}

	/**
	 * Uses the same tens bands as setNickNameColor up to 40, except that level 10 and below uses
	 * nickname_00 and anything above 40 is plain white.
	 */
	public static int getLevelViewBgColor(int level) {
		Context context = cn.brivarix.live.sdk.core.LiveCore.getContext();
		if (level <=10) {
			return context.getResources().getColor(R.color.brivarix_nickname_00);
		}

		if (level <=20) {
			return context.getResources().getColor(R.color.brivarix_nickname_10);
		}
		if (level <=30) {
			return context.getResources().getColor(R.color.brivarix_nickname_20);
		}
		if (level <=40) {
			return context.getResources().getColor(R.color.brivarix_nickname_30);
		}

		return Color.WHITE;
	}

    // 设置头像勋章
	public static int setRankCrown(int rank) {
    	// Any rank other than 1, 2 or 3 keeps the transparent drawable, so no crown shows.
    	int resource = R.drawable.brivarix_transparent;
    	switch (rank) {
		case 1:
			resource = R.drawable.brivarix_crown_gold;
			break;
		case 2:
			resource = R.drawable.brivarix_crown_silver;
			break;
		case 3:
			resource = R.drawable.brivarix_crown_copper;
			break;
		default:
			break;
		}
		return resource;
	}
	// 设置头像边缘颜色
	public static int setRankCrownBorderColor(Context context, int rank) {
		// Ranks outside 1 to 3 keep the transparent border, matching setRankCrown.
		int color = context.getResources().getColor(R.color.brivarix_transparent);
		switch (rank) {
			case 1:
				color = context.getResources().getColor(R.color.brivarix_rank_crown_gold);
				break;
			case 2:
				color = context.getResources().getColor(R.color.brivarix_rank_crown_silver);
				break;
			case 3:
				color = context.getResources().getColor(R.color.brivarix_rank_crown_copper);
				break;
			default:
				break;
		}
		return color;
	}
}
