/*
 * Drives the short animations of seat emojis in a party room and reports each result. showFace
 * picks a routine by the message id; each routine first stops whatever still runs on the same
 * ImageView, then uses RxJava timers on the main thread to swap frames, shows a final image, hands
 * the message (now carrying a result text and image id) to the registered OnMsgCallback, and later
 * hides the view. Every timer is recorded twice: in a list kept in the ImageView's tag, so a new
 * emoji on that seat can cancel it and a late hide can tell it is stale, and in one shared
 * CompositeDisposable that clear() disposes. liveUpdate and createById are static helpers that
 * fill in a final result or build an emoji bean without animating.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji.util;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResIdUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PartyEmojiAnimUtils {
    private final static String TAG = "PartyEmojiAnimUtils";
    /**
     * Lazily created single instance; all seats share it, and with it one CompositeDisposable and
     * one callback.
     */
    private static PartyEmojiAnimUtils INSTANCE;
    /**
     * Holds every timer started by any seat so clear() can stop them all at once; created on
     * demand by getCompositeDisposable().
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Receives each message after its result fields are written; may be null, in which case
     * results are written but nobody is told.
     */
    private OnMsgCallback mOnMsgCallback;

    private static final int FRIST = 1;
    private static final int SECOND = 2;
    private static final int THRID = 3;
    /**
     * Minimum time the plain face animations keep looping; used to compute the repeat count in
     * showEmojiAnim and added to one cycle for the hide delay.
     */
    private static final int DELAYTIME = 3000;
    /**
     * How long a game result image stays on the seat before the view is hidden.
     */
    public static final int RESULT_DELAYTIME = 3000;

    /**
     * Synchronized so two threads calling at once cannot create two instances; the instance is
     * never reset once made.
     */
    public static synchronized PartyEmojiAnimUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PartyEmojiAnimUtils();
        }
        return INSTANCE;
    }

    /**
     * 显示表情
     *
     * @param msg       表情消息
     * @param ivEmoji   表情展示View
     * @param flEmojiRt 结果悬浮动画
     */
    public void showFace(PartySeatEmojiMsg msg, ImageView ivEmoji, FrameLayout flEmojiRt) {
        // Both views are required; with either missing nothing is shown and no callback fires.
        if (ivEmoji == null || flEmojiRt == null) {
            return;
        }
        // Hides the result overlay up front; only the slot machine shows it again. For an id
        // matching no branch below this is all that happens, and any animation already running on
        // ivEmoji keeps running.
        flEmojiRt.setVisibility(View.GONE);//默认消除表情结果
        long id = msg.getId();
        if (id == PartySeatEmojiBean.ID_LAO_HU_JI) {//老虎机
            showLaoHuJi(ivEmoji, flEmojiRt, msg);
        } else if (id == PartySeatEmojiBean.ID_QIU_QIAN) {//求签
            // The guessing games read only the first result; msg.getResult() must hold at least
            // one entry or this throws.
            showQiuQian(ivEmoji, flEmojiRt, msg, msg.getResult()[0]);
        } else if (id == PartySeatEmojiBean.ID_CAI_QUAN) {//猜拳
            showCaiQuan(ivEmoji, flEmojiRt, msg, msg.getResult()[0]);
        } else if (id == PartySeatEmojiBean.ID_SHAI_ZE) {//骰子
            showShaiZi(ivEmoji, flEmojiRt, msg, msg.getResult()[0]);
        } else if (id == PartySeatEmojiBean.ID_BYE) {//拜拜
            // The last argument is the face's frame count: frames are loaded as restId plus index
            // 1..count, and restId_count is the image reported as the result.
            showEmojiAnim(ivEmoji, flEmojiRt, msg, id, "face_bye", 6);
        } else if (id == PartySeatEmojiBean.ID_CRY) {//哭
            showEmojiAnim(ivEmoji, flEmojiRt, msg, id, "face_cry", 6);
        } else if (id == PartySeatEmojiBean.ID_LAUGH) {//大笑
            showEmojiAnim(ivEmoji, flEmojiRt, msg, id, "face_laugh", 6);
        } else if (id == PartySeatEmojiBean.ID_AWKWARD) {//尴尬
            showEmojiAnim(ivEmoji, flEmojiRt, msg, id, "face_awkward", 9);
        } else if (id == PartySeatEmojiBean.ID_SNICKER) {//偷笑
            showEmojiAnim(ivEmoji, flEmojiRt, msg, id, "face_snicker", 6);
        } else if (id == PartySeatEmojiBean.ID_HONEYED_SMILE) {//甜笑
            showEmojiAnim(ivEmoji, flEmojiRt, msg, id, "face_honeyed_smile", 11);
        }
    }

    /**
     * 直接将动图ID 更新成最终静态结果
     *
     * @param msg
     */
    public static PartySeatEmojiMsg liveUpdate(PartySeatEmojiMsg msg) {
        // Defaults returned for any id not matched: drawable -1 and an empty description.
        String emojiResultDesc = "";
        int drawableId = -1;
        long id = msg.getId();
        // The slot machine and fortune sticks report only a description with drawable -1, matching
        // what their animations report; the other games add the image for result[0].
        if (id == PartySeatEmojiBean.ID_LAO_HU_JI) {
            emojiResultDesc = "水果猜结果 ";
        } else if (id == PartySeatEmojiBean.ID_QIU_QIAN) {
            emojiResultDesc = "求签结果 ";
        } else if (id == PartySeatEmojiBean.ID_CAI_QUAN) {
            drawableId = ResIdUtils.getDrawableId("face_finger_" + msg.getResult()[0]);
            emojiResultDesc = "猜拳结果 ";
        } else if (id == PartySeatEmojiBean.ID_SHAI_ZE) {
            drawableId = ResIdUtils.getDrawableId("face_dice_result_" + msg.getResult()[0]);
            emojiResultDesc = "骰子结果 ";
        } else if (id == PartySeatEmojiBean.ID_BYE) {
            // Plain faces get the image of their last frame and keep the empty description, while
            // showEmojiAnim reports a null description for them.
            drawableId = ResIdUtils.getDrawableId("face_bye_6");
        } else if (id == PartySeatEmojiBean.ID_CRY) {
            drawableId = ResIdUtils.getDrawableId("face_cry_6");
        } else if (id == PartySeatEmojiBean.ID_LAUGH) {
            drawableId = ResIdUtils.getDrawableId("face_laugh_6");
        } else if (id == PartySeatEmojiBean.ID_AWKWARD) {
            drawableId = ResIdUtils.getDrawableId("face_awkward_9");
        } else if (id == PartySeatEmojiBean.ID_SNICKER) {
            drawableId = ResIdUtils.getDrawableId("face_snicker_6");
        } else if (id == PartySeatEmojiBean.ID_HONEYED_SMILE) {
            drawableId = ResIdUtils.getDrawableId("face_honeyed_smile_11");
        }
        // Mutates and returns the same msg object, so callers holding it see the change.
        msg.setResultDrawableId(drawableId);
        msg.setEmojiResultDesc(emojiResultDesc);
        return msg;
    }

    /**
     * Disposes every timer for every seat. Nulling the field matters: a disposed
     * CompositeDisposable disposes anything added later at once, so the next
     * getCompositeDisposable() must build a fresh one for new animations to run.
     */
    public void clear() {
        if (!getCompositeDisposable().isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    /**
     * 骰子结果
     *
     * @param msg
     * @param ivEmoji
     * @param flEmojiRt
     */
    private void showShaiZi(ImageView ivEmoji, FrameLayout flEmojiRt, PartySeatEmojiMsg msg, int result) {
        // Returns early if a view is missing; otherwise the seat is reset and this message is tied
        // to ivEmoji's tag before the timer starts.
        if (!stopEmojiAnimAndInit(ivEmoji, flEmojiRt, msg)) return;
        //展示骰子结果
        final int DELAYTIME_SHAIZI = RESULT_DELAYTIME;//骰子动效结果延迟展示时间
        // interval emits 0, 1, 2 ... every 250 ms, first one after 250 ms, delivered on the main
        // thread where the ImageView may be touched.
        Observable.interval(250L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<Long>() {
            Disposable disposable;

            @Override
            public void onSubscribe(@NonNull Disposable disposable1) {
                super.onSubscribe(disposable1);
                //动态图转静态图延迟时间内分别保存起来给停止动画
                disposable = disposable1;
                // The per-view list lets the next emoji on this seat cancel this timer; the
                // composite lets clear() cancel it.
                addDisposableByTag(ivEmoji, disposable);
                getCompositeDisposable().add(disposable1);
            }

            @Override
            public void onNext(@NonNull Long l) {
                super.onNext(l);
                int drawbleId;
                // Tick 12 arrives at 13 × 250 = 3250 ms, so about three seconds of rolling frames
                // precede the result.
                if (l >= 12) {
                    //动画结束 停止观察者
                    if (disposable != null && !disposable.isDisposed()) {
                        // Stops further ticks so the result frame is not overwritten.
                        disposable.dispose();
                    }

                    // The result number selects the image by name, e.g. result 5 gives
                    // face_dice_result_5.
                    drawbleId = ResIdUtils.getDrawableId("face_dice_result_" + result);
                    ivEmoji.setImageResource(drawbleId);
                    // Reports the result now and hides the seat after RESULT_DELAYTIME; the
                    // disposable passed in is the token hideDelay checks to see whether this run
                    // is still current.
                    hideDelay(ivEmoji, "骰子结果 ", drawbleId, DELAYTIME_SHAIZI, disposable);
                } else {

                    // Cycles 1, 2, 3, 1 ... over ticks 0, 1, 2, 3 ... so the three dice frames
                    // repeat.
                    int index = (int) (l % 3 + 1);
                    switch (index) {
                        case 1:
                            drawbleId = R.drawable.face_dice_dynamic1;
                            break;
                        case 2:
                            drawbleId = R.drawable.face_dice_dynamic2;
                            break;
                        default:
                            drawbleId = R.drawable.face_dice_dynamic3;
                            break;
                    }
                    ivEmoji.setImageResource(drawbleId);
                }
            }
        });

    }

    //停掉资源占用并初始化动画布局
    private boolean stopEmojiAnimAndInit(ImageView ivEmoji, FrameLayout flEmojiRt, PartySeatEmojiMsg msg) {
        // Returns false only when a view is null; callers then do nothing.
        if (flEmojiRt == null || ivEmoji == null) {
            return false;
        }
        // Order matters: timers must be disposed before the list is cleared, or the old handles
        // are lost and the old animation keeps drawing over the new one.
        stopIvEmojiAnim(ivEmoji);
        // Emptying the list also makes any pending hide from the previous run fail its containment
        // check, so it will not hide the new emoji.
        clearDisposablesByTag(ivEmoji);
        // Requires flEmojiRt to hold ImageViews at child indexes 0 to 2.
        flRootResetView(flEmojiRt, ivEmoji);
        // The message is stored on the view so handleMsgCallback can find and update it when the
        // result arrives.
        ivEmoji.setTag(R.id.party_emoji_msg, msg);
        // Shown again after flRootResetView set it to GONE.
        ivEmoji.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 求签结果
     **/
    private void showQiuQian(ImageView ivEmoji, FrameLayout flEmojiRt, PartySeatEmojiMsg msg, int result) {

        if (!stopEmojiAnimAndInit(ivEmoji, flEmojiRt, msg)) return;

        //展示求签结果
        final int DELAYTIME_QIUQIAN = RESULT_DELAYTIME;//求签动效结果延迟展示时间
        // Same 250 ms cadence and 12-tick length as the dice: the result appears at about 3250 ms.
        Observable.interval(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<Long>() {
            Disposable disposable;

            @Override
            public void onSubscribe(@NonNull Disposable disposable1) {
                super.onSubscribe(disposable1);
                //动态图转静态图延迟时间内分别保存起来给停止动画
                disposable = disposable1;
                addDisposableByTag(ivEmoji, disposable);
                getCompositeDisposable().add(disposable1);
            }

            @Override
            public void onNext(@NonNull Long l) {
                super.onNext(l);
                int drawbleId;
                if (l >= 12) {
                    //动画结束 停止观察者
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }

                    // Maps the result into three image kinds: below 4 gives 1, 4 to 6 gives 3, 7
                    // and above keeps 2. For result 5 the image is face_sticks_result2_3.
                    int qianKind = 2;//签的种类
                    if (result < 4) {
                        qianKind = 1;
                    } else if (result < 7) {
                        qianKind = 3;
                    }

                    drawbleId = ResIdUtils.getDrawableId("face_sticks_result2_" + qianKind);
                    ivEmoji.setImageResource(drawbleId);
                    // Reports drawable -1 rather than the image shown, the same value liveUpdate
                    // writes for this game.
                    hideDelay(ivEmoji, "求签结果 ", -1, DELAYTIME_QIUQIAN, disposable);
                } else {
                    int index = (int) (l % 3 + 1);
                    switch (index) {
                        case 1:
                            drawbleId = R.drawable.face_sticks_1;
                            break;
                        case 2:
                            drawbleId = R.drawable.face_sticks_2;
                            break;
                        default:
                            drawbleId = R.drawable.face_sticks_3;
                            break;
                    }

                    ivEmoji.setImageResource(drawbleId);
                }
            }
        });
    }

    /**
     * 猜拳结果
     *
     * @param msg
     * @param ivEmoji
     * @param flEmojiRt
     */
    private void showCaiQuan(ImageView ivEmoji, FrameLayout flEmojiRt, PartySeatEmojiMsg msg, int result) {
        // Returns early if a view is missing; otherwise resets the seat and ties msg to it.
        if (!stopEmojiAnimAndInit(ivEmoji, flEmojiRt, msg)) return;
        // 3秒 交替剪口袋布
        final int DELAYTIME_CAIQUAN = RESULT_DELAYTIME;//猜拳动效结果延迟展示时间
        // Slower 500 ms ticks; ticks 0 to 5 show the cycling hand frames.
        Observable.interval(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<Long>() {

            Disposable disposable;

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable1) {
                super.onSubscribe(disposable1);
                //动态图转静态图延迟时间内分别保存起来给停止动画
                disposable = disposable1;
                addDisposableByTag(ivEmoji, disposable);
                getCompositeDisposable().add(disposable1);
            }

            @Override
            public void onNext(@NonNull Long l) {
                super.onNext(l);
                // Tick 6 arrives at 7 × 500 = 3500 ms; from then the chosen hand is shown.
                if (l >= 6) {
                    //动画结束 停止观察者
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    int drawbleId;

                    // e.g. result 2 gives face_finger_2, the same name liveUpdate builds.
                    drawbleId = ResIdUtils.getDrawableId("face_finger_" + result);
                    ivEmoji.setImageResource(drawbleId);
                    hideDelay(ivEmoji, "猜拳结果 ", drawbleId, DELAYTIME_CAIQUAN, disposable);
                    // Skips the frame cycling below so the result image stays.
                    return;
                }

                // Cycles the three hand frames 1, 2, 3 for ticks 0 to 5.
                int index = (int) (l % 3 + 1);
                int drawbleId;
                switch (index) {
                    case 1:
                        drawbleId = R.drawable.face_finger_1;
                        break;
                    case 2:
                        drawbleId = R.drawable.face_finger_2;
                        break;
                    default:
                        drawbleId = R.drawable.face_finger_3;
                        break;
                }
                ivEmoji.setImageResource(drawbleId);
            }
        });
    }

    /**
     * 将动效隐藏并回调成结果  一般一种类型的表情只有一种结果 ，而老虎机比较特殊是多种结果分别展示
     *
     * @param ivEmoji
     * @param resultDesc
     * @param resultDrawableIdId
     */
    private void hideDelay(ImageView ivEmoji, String resultDesc, int resultDrawableIdId, int DELAYTIME, Disposable disposable) {
        // The callback fires immediately, when the result appears, not when the view hides. The
        // hide timer goes only into the shared composite, not the view's list, so a later emoji
        // does not cancel it; instead it checks whether disposable is still in the view's list,
        // which holds only while no newer emoji has reset this seat.
        handleMsgCallback(ivEmoji, resultDesc, resultDrawableIdId);
        //动画各个图片静态帧显示。 延迟后隐藏，目的为了正好在停止动画后隐藏小图不显示静态遗留图片
        getCompositeDisposable().add(SchedulerUtils.runInMainDelay(new Runnable() {
            @Override
            public void run() {
                //延迟后隐藏表情
                if (containsDisposableByTag(ivEmoji, disposable)) {
                    // Still the current run: clear the image, keep the space with INVISIBLE, and
                    // drop the tokens so nothing else treats this run as live.
                    ivEmoji.setImageDrawable(null);
                    ivEmoji.setVisibility(View.INVISIBLE);
                    clearDisposablesByTag(ivEmoji);
                }
                // For the plain faces this stops the looping frames; for the games the timer was
                // already disposed when its result showed.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }, DELAYTIME));
    }

    /**
     * 将小图结果写入消息并回调
     *
     * @param ivEmoji
     * @param resultDesc
     * @param resultDrawableIdId
     */
    private void handleMsgCallback(ImageView ivEmoji, String resultDesc, int resultDrawableIdId) {
        // Reads the message stored by stopEmojiAnimAndInit; if the tag is missing or of another
        // type nothing is written and no callback fires.
        Object tag = ivEmoji.getTag(R.id.party_emoji_msg);
        if (tag != null && tag instanceof PartySeatEmojiMsg) {
            PartySeatEmojiMsg result = (PartySeatEmojiMsg) tag;
            result.setEmojiResultDesc(resultDesc);
            result.setResultDrawableId(resultDrawableIdId);
            // The callback gets the very object on the tag, now mutated with the result fields.
            if (getOnMsgCallback() != null) {
                getOnMsgCallback().onMsgCallback(result);
            }
        }
    }

    /**
     * Plays a face's numbered frames in a loop and hides it after at least DELAYTIME.
     */
    private void showEmojiAnim(ImageView ivEmoji, FrameLayout flEmojiRt, PartySeatEmojiMsg result, long id, String restId, int maxFrameIndex) {
        // Returns early if a view is missing; otherwise resets the seat and ties result to it.
        if (!stopEmojiAnimAndInit(ivEmoji, flEmojiRt, result)) return;

        //循环一次的毫秒数
        int durations = maxFrameIndex * 100;//每帧时长 * 总帧数
        //每帧间隔(毫秒)
        int fps = 100;
        // One cycle lasts maxFrameIndex × 100 ms. The division is integer, so for 6 frames 3000 /
        // 600 = 5 and loop = 6; for 9 frames 3000 / 900 = 3 and loop = 4; for 11 frames 3000 /
        // 1100 = 2 and loop = 3.
        int loop = (int) Math.ceil(DELAYTIME / durations) + 1;//向上取整
        // Emits 1 to maxFrameIndex, first after 100 ms then every 100 ms, and replays that
        // sequence loop times.
        Observable.intervalRange(1, maxFrameIndex, 100, fps, TimeUnit.MILLISECONDS).repeat(loop)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<Long>() {
            @DrawableRes
            int drawableId;
            Disposable disposable;

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable1) {
                super.onSubscribe(disposable1);
                // With repeat, onSubscribe runs once for the whole run, so only one hide is
                // scheduled and this single disposable stops every repetition.
                disposable = disposable1;
                addDisposableByTag(ivEmoji, disposable);
                getCompositeDisposable().add(disposable1);
                // The hide is scheduled at subscribe time, with the face's result image (the one
                // liveUpdate gives, e.g. face_bye_6). It fires after one cycle plus DELAYTIME, for
                // example 600 + 3000 = 3600 ms for a 6-frame face.
                hideDelay(ivEmoji, null, ResIdUtils.getDrawableId(restId + "_" + maxFrameIndex), durations + DELAYTIME, disposable);
            }

            @Override
            public void onNext(@NonNull Long recordIndex) {
                super.onNext(recordIndex);
                // Frame names have no separator before the index, e.g. face_bye plus 3 gives
                // face_bye3, unlike the face_bye_6 result name.
                drawableId = ResIdUtils.getDrawableId(restId + recordIndex);
                ivEmoji.setImageResource(drawableId);
            }
        });
    }

    /**
     * Casts the first three children to ImageView, so the overlay must have at least three
     * ImageView children or this throws.
     */
    private void flRootResetView(FrameLayout flEmojiRt, ImageView ivEmoji) {
        ImageView imageView1 = (ImageView) flEmojiRt.getChildAt(0);
        ImageView imageView2 = (ImageView) flEmojiRt.getChildAt(1);
        ImageView imageView3 = (ImageView) flEmojiRt.getChildAt(2);
        // Hides the slot result icons so a previous slot result does not show under a new emoji.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        flEmojiRt.setVisibility(View.GONE);
        // The emoji view is hidden and emptied; callers make it visible again when needed.
        ivEmoji.setVisibility(View.GONE);
        ivEmoji.setImageDrawable(null);
    }

    /**
     * Slot machine: spins four frames, then reveals three result icons one by one on the overlay.
     */
    private void showLaoHuJi(ImageView ivEmoji, FrameLayout flEmojiRt, PartySeatEmojiMsg result) {
        // Returns early if a view is missing; the spin ticks every 125 ms with frames cycling 1 to
        // 4.
        if (!stopEmojiAnimAndInit(ivEmoji, flEmojiRt, result)) return;
        //展示老虎机结果动画
        Observable.interval(125, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<Long>() {
            Disposable disposable;

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable1) {
                super.onSubscribe(disposable1);
                //动态图转静态图延迟时间内分别保存起来给停止动画
                disposable = disposable1;
                addDisposableByTag(ivEmoji, disposable);
                getCompositeDisposable().add(disposable);
            }

            @DrawableRes
            int drawbleId;

            @Override
            public void onNext(@NonNull Long l) {
                super.onNext(l);
                // Tick 24 arrives at 25 × 125 = 3125 ms; the spin stops on frame 4 and the reveal
                // sequence starts.
                if (l >= 24) {
                    //动画结束 停止观察者
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }

                    ivEmoji.setImageResource(R.drawable.face_emoji_tiger_4);
                    // This game never calls hideDelay; showTigerResult schedules its own reveal,
                    // callback and hide.
                    showTigerResult(ivEmoji, result, flEmojiRt);
                } else {
                    // Gives 1 to 4 for any tick, e.g. tick 5 gives 2.
                    int index = (int) (l % 4 + 1);
                    switch (index) {
                        case 1:
                            drawbleId = R.drawable.face_emoji_tiger_1;
                            break;
                        case 2:
                            drawbleId = R.drawable.face_emoji_tiger_2;
                            break;
                        case 3:
                            drawbleId = R.drawable.face_emoji_tiger_3;
                            break;
                        case 4:
                            drawbleId = R.drawable.face_emoji_tiger_4;
                            break;
                        default:
                            drawbleId = 0;
                    }
                    ivEmoji.setImageResource(drawbleId);
                }
            }
        });
    }

    /**
     * 老虎机结果：三个结果图依次延迟展示，之后隐藏动画
     *
     * @param result
     * @param flEmojiRt
     */
    private void showTigerResult(ImageView ivEmoji, PartySeatEmojiMsg result, FrameLayout flEmojiRt) {
        // Shows the overlay but starts all three icons hidden, so each appears only at its own
        // time.
        if (flEmojiRt != null) {
            flEmojiRt.setVisibility(View.VISIBLE);
        }
        View tigerView0 = flEmojiRt.getChildAt(0);
        View tigerView1 = flEmojiRt.getChildAt(1);
        View tigerView2 = flEmojiRt.getChildAt(2);
        if (tigerView0 != null) {
            tigerView0.setVisibility(View.GONE);
        }
        if (tigerView1 != null) {
            tigerView1.setVisibility(View.GONE);
        }
        if (tigerView2 != null) {
            tigerView2.setVisibility(View.GONE);
        }
        // First icon after 500 ms, from result[0]; each icon gets a fixed size and its own left
        // margin, all sharing one top margin.
        Disposable disposableFrist = SchedulerUtils.runInMainDelay(new Runnable() {
            @Override
            public void run() {
                if (flEmojiRt != null) {
                    ImageView frist = (ImageView) flEmojiRt.getChildAt(0);
                    if (frist != null) {
                        FrameLayout.LayoutParams fristParam = (FrameLayout.LayoutParams) frist.getLayoutParams();
                        loadWHParams(fristParam);
                        fristParam.leftMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_14_w750);
                        fristParam.topMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_48_w750);
                        fristParam.gravity = Gravity.LEFT | Gravity.TOP;
                        frist.setLayoutParams(fristParam);
                        frist.setVisibility(View.VISIBLE);
                        frist.setImageResource(ResIdUtils.getDrawableId("face_emoji_tiger_result_" + result.getResult()[0]));//第一个图片
                    }
                }
            }
        }, 1000 / 2);
        // Each reveal timer goes into the view's list, so a new emoji on this seat cancels reveals
        // still pending.
        addDisposableByTag(ivEmoji, disposableFrist);
        getCompositeDisposable().add(disposableFrist);

        // Second icon after 1000 ms, from result[1].
        Disposable disposableSecond = SchedulerUtils.runInMainDelay(new Runnable() {
            @Override
            public void run() {
                if (flEmojiRt != null) {
                    ImageView second = (ImageView) flEmojiRt.getChildAt(1);
                    if (second != null) {
                        FrameLayout.LayoutParams secondParam = (FrameLayout.LayoutParams) second.getLayoutParams();
                        loadWHParams(secondParam);
                        secondParam.leftMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_30_w750);
                        secondParam.topMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_48_w750);
                        secondParam.gravity = Gravity.LEFT | Gravity.TOP;
                        second.setLayoutParams(secondParam);
                        second.setVisibility(View.VISIBLE);
                        second.setImageResource(ResIdUtils.getDrawableId("face_emoji_tiger_result_" + result.getResult()[1]));//第二个图片
                    }

                }
            }
        }, 1000);
        addDisposableByTag(ivEmoji, disposableSecond);
        getCompositeDisposable().add(disposableSecond);

        // Third icon after 1500 ms, from result[2]; the result needs three entries or the reveals
        // throw.
        Disposable disposableThrid = SchedulerUtils.runInMainDelay(new Runnable() {
            @Override
            public void run() {
                if (flEmojiRt != null) {
                    ImageView third = (ImageView) flEmojiRt.getChildAt(2);
                    if (third != null) {
                        FrameLayout.LayoutParams thirdParam = (FrameLayout.LayoutParams) third.getLayoutParams();
                        loadWHParams(thirdParam);
                        thirdParam.leftMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_46_w750);
                        thirdParam.topMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_48_w750);
                        thirdParam.gravity = Gravity.LEFT | Gravity.TOP;
                        third.setLayoutParams(thirdParam);
                        third.setVisibility(View.VISIBLE);
                        third.setImageResource(ResIdUtils.getDrawableId("face_emoji_tiger_result_" + result.getResult()[2]));//第三个图片
                        // The callback fires only when the third icon shows, with drawable -1 as
                        // liveUpdate also writes.
                        String puhsType = "水果猜结果 ";
                        handleMsgCallback(ivEmoji, puhsType, -1);
                    }

                }
            }
        }, 1000 + 1000 / 2);
        addDisposableByTag(ivEmoji, disposableThrid);
        getCompositeDisposable().add(disposableThrid);

        // Hides everything 5000 ms after the last reveal, at 6500 ms from the spin's end.
        Disposable disposableHide = SchedulerUtils.runInMainDelay(new Runnable() {
            @Override
            public void run() {
                // The third reveal's disposable is the token: if a newer emoji reset this seat the
                // list no longer holds it and the hide is skipped.
                if (ivEmoji != null && containsDisposableByTag(ivEmoji, disposableThrid)) {
                    flRootResetView(flEmojiRt, ivEmoji);
                    clearDisposablesByTag(ivEmoji);
                }
            }
        }, 1000 + 1000 / 2 + 5000);
        addDisposableByTag(ivEmoji, disposableHide);
        getCompositeDisposable().add(disposableHide);
    }

    /**
     * 添加集合
     *
     * @param disposable
     */
    private void addDisposableByTag(View view, Disposable disposable) {
        // The list is created on first use; null means the tag holds something else and nothing is
        // recorded.
        ArrayList<Disposable> disposables = getDisposablesByTag(view);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * 清空集合
     */
    private void clearDisposablesByTag(View view) {
        // Only forgets the handles, it does not dispose them; callers dispose first with
        // stopIvEmojiAnim.
        ArrayList<Disposable> disposables = getDisposablesByTag(view);
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 集合是否包含
     *
     * @param disposable
     */
    private boolean containsDisposableByTag(View view, Disposable disposable) {
        // An empty or unavailable list counts as not containing, so a stale hide does nothing.
        ArrayList<Disposable> disposables = getDisposablesByTag(view);
        if (!ListUtils.isEmpty(disposables)) {
            return disposables.contains(disposable);
        }
        return false;
    }

    /**
     * Keeps one list per view in a view tag, so state follows the seat view rather than living in
     * this shared object.
     */
    private ArrayList<Disposable> getDisposablesByTag(View view) {
        Object object = view.getTag(R.id.party_emoji_disposables);
        if (object == null) {
            ArrayList<Disposable> objects = new ArrayList<>();
            view.setTag(R.id.party_emoji_disposables, objects);
            return objects;
        }
        // Any other object under this key yields null; callers treat null as nothing to do.
        if (object instanceof ArrayList) {
            return (ArrayList<Disposable>) object;
        }
        return null;
    }

    /**
     * Recreates the composite after clear() has nulled it.
     */
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Disposes every timer recorded for this view, including the timers of pending slot reveals
     * and hides, but leaves them in the list.
     */
    private void stopIvEmojiAnim(ImageView ivEmoji) {
        ArrayList<Disposable> disposables = getDisposablesByTag(ivEmoji);
        if (!ListUtils.isEmpty(disposables)) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * Gives each slot result icon the same width and height from dimension resources.
     */
    private void loadWHParams(FrameLayout.LayoutParams layoutParams) {
        layoutParams.width = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
        layoutParams.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
    }

    /**
     * 通过ID 创建表情
     *
     * @param intId
     * @return
     */
    public static PartySeatEmojiBean createById(int intId) {
//        1  老虎机
//        2  求签
//        3  剪刀石头布
//        4 骰子
//        79 拜拜
//        80 大哭
//        81 大笑
//        82 尴尬
//        83 偷笑
//        84 甜笑
        switch (intId) {
            // Maps an integer emoji id to a bean holding its type, default image and id constant.
            case 1:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_LAO_HU_JI, R.drawable.face_emoji_tiger_default, PartySeatEmojiBean.ID_LAO_HU_JI);
            case 2:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_QIU_QIAN, R.drawable.face_sticks_default, PartySeatEmojiBean.ID_QIU_QIAN);
            case 3:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_CAI_QUAN, R.drawable.face_finger_default, PartySeatEmojiBean.ID_CAI_QUAN);
            case 4:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_SHAI_ZE, R.drawable.face_dice_default, PartySeatEmojiBean.ID_SHAI_ZE);
            case 79:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_bye1, PartySeatEmojiBean.ID_BYE);
            case 80:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_cry1, PartySeatEmojiBean.ID_CRY);
            case 81:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_laugh1, PartySeatEmojiBean.ID_LAUGH);
            case 82:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_awkward1, PartySeatEmojiBean.ID_AWKWARD);
            case 83:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_snicker1, PartySeatEmojiBean.ID_SNICKER);
            case 84:
                return PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_honeyed_smile1, PartySeatEmojiBean.ID_HONEYED_SMILE);
            default:
        }
        // Any id not listed gives null, so callers must check the return value.
        return null;
    }

    public OnMsgCallback getOnMsgCallback() {
        return mOnMsgCallback;
    }

    /**
     * Replaces any earlier callback; there is only one for all seats since the instance is shared.
     */
    public void setOnMsgCallback(OnMsgCallback onMsgCallbac) {
        mOnMsgCallback = onMsgCallbac;
    }

    /**
     * Called on the main thread, since every caller runs inside main-thread timers.
     */
    public interface OnMsgCallback {
        void onMsgCallback(PartySeatEmojiMsg msg);
    }
}
