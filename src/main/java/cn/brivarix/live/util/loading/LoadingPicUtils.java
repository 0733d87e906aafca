/*
 * Maps a list position to one of eight placeholder colour resources, cycling so that positions 0
 * and 8 both give the first colour and position 7 gives the eighth.
 */
package cn.brivarix.live.util.loading;

import lib.evvovo.common.R;

public class LoadingPicUtils {

    public static int getLiveRoomLoadingPic(int pos){
            // A negative pos gives a remainder from -1 to -7 in Java, which matches no case and
            // falls to the default; for example, -3 gives color_pic_occupy_1.
            switch (pos%8){
                case 0:
                    return R.color.color_pic_occupy_1;
                case 1:
                    return R.color.color_pic_occupy_2;
                case 2:
                    return R.color.color_pic_occupy_3;
                case 3:
                    return R.color.color_pic_occupy_4;
                case 4:
                    return R.color.color_pic_occupy_5;
                case 5:
                    return R.color.color_pic_occupy_6;
                case 6:
                    return R.color.color_pic_occupy_7;
                case 7:
                    return R.color.color_pic_occupy_8;
                default:
                    return R.color.color_pic_occupy_1;
            }

    }
}
