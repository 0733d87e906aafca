/*
 * Renders one live-room chat message as a FrameLayout: a row of identity icons placed by hand with
 * margins, followed by a single text view that holds the styled message text. update clears the
 * layout, then adds icon views in a fixed order through insertLayoutParams. That method tracks the
 * width left on the current row (surplusWidth) and the row index (newLineCount), and moves an icon
 * to a new row when it does not fit. insertTextMessageView then builds the text for the message's
 * type and puts it after a blank image span as wide as the used part of the last row, so the words
 * start right after the icons. rootMaxWidth lives in the companion object, so every instance
 * shares it, and it only grows. Asynchronous image loads compare tvMessageView.tag with their
 * message and skip results for a message that is no longer shown.
 */
package cn.brivarix.live.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.brivarix.live.R
import cn.brivarix.live.adapter.LivingMsgAdapter
import cn.brivarix.live.bean.BaseMessage
import cn.brivarix.live.bean.EffectTextMessage
import cn.brivarix.live.bean.MagicTextMessage
import cn.brivarix.live.bean.Message
import cn.brivarix.live.bean.User
import cn.brivarix.live.database.LottieAnimHelper
import cn.brivarix.live.imageloader.ImageLoadCallback
import cn.brivarix.live.manager.ImageLoader
import cn.brivarix.live.manager.JmpManager
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.fans.FanGroupInfoSmallView
import cn.brivarix.live.service.NobleManager
import cn.brivarix.live.service.bean.SkinResultEntity
import cn.brivarix.live.ui.text.LiveTextView
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.DividerUtils
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.anim.LottieUtils
import cn.brivarix.live.util.gifttextview.ImageTextUtil
import cn.brivarix.live.util.img.BitmapUtil

import kotlin.math.max
import kotlin.math.min

import lib.evvovo.common.R.dimen

import app.util.AssetUtils
import app.util.SpanUtils

/**
 * 消息单条
 *
 * 特殊身份（神秘人、隐身）：仅显示身份图标
 * 非特殊身份：头像框、等级、贵族、潜力用户、新人、靓号、粉丝团、徽章
 * 之后为文字消息
 */
class LivingMsgGroupView : FrameLayout {
    /**
     * Holds the message from the last update call; setSkin and clearSkin render it again.
     */
    private var curMessage: BaseMessage? = null

    /**
     * Written only by setSkin and clearSkin, and each of them re-runs update with curMessage.
     */
    private var skinConfig: SkinResultEntity? = null
    /**
     * Vertical gap between icon rows. Each row moves the next one down by maxLineHeight plus this
     * value.
     */
    private var verticalLogosSpacingSize: Int = ResUtils.getDimenPixRes(dimen.brivarix_px_6_w750)
    /**
     * Margin on both the left and right of every child, so each child uses its width plus twice
     * this value on a row.
     */
    private var horizontalDefaultMargin: Int = ResUtils.getDimenPixRes(dimen.brivarix_px_6_w750)
    /**
     * Applied to all four sides in the constructor. setClipToPadding(false) lets children draw
     * into that padding.
     */
    private val rootPadding: Int = ResUtils.getDimenPixRes(dimen.brivarix_px_9_w750)

    /**
     * Height of one row. Icons shorter than this are centred inside it by a top margin of half the
     * difference. getEmptyString also uses it as the least space a row must have left.
     */
    private val maxLineHeight =
        ResUtils.getDimenPixRes(dimen.brivarix_px_44_w750) // 单行最大高度
    /**
     * Height used for tags, plates and most other icons. Widths of image plates are scaled to it.
     */
    private val childDefaultHeight = ResUtils.getDimenPixRes(dimen.brivarix_px_32_w750) // 子布局默认高度
    /**
     * Pixels still free on the current row. It is reset to rootMaxWidth by resetData and on every
     * wrap, and each inserted child takes away its width plus two margins.
     */
    private var surplusWidth = 0
    /**
     * Zero-based index of the current row. A child's top margin is this value times (maxLineHeight
     * + verticalLogosSpacingSize).
     */
    private var newLineCount = 0
    /**
     * The child views below are created lazily and reused on every update. resetData detaches them
     * with removeAllViews, so they can be added again.
     */
    private var nameplateView: ImageView? = null
    private var otherNameplateView: ImageView? = null
    private var ktvHostView: ImageView? = null
    private var vipView: ImageView? = null
    private var fansMagicView: ImageView? = null
    private var userIdentityView: ImageView? = null
    private var levelView: NewLevelViewControl? = null
    /**
     * Grows to the largest badge count seen and is reused by index. It never shrinks.
     */
    private var badgeViews: ArrayList<ImageView> = arrayListOf()
    private var fansGroupView: FanGroupInfoSmallView? = null
    private var newUserRoundView: RoundTextView? = null
    private var potentialUserView: RoundTextView? = null

    /**
     * Created in buildMagicTextMsg. It plays the Lottie animation for random-gif magic messages as
     * one icon in the row.
     */
    private var fansLottieView: AiLottieAnimationView? = null
    /**
     * Gates the potential-user tag. update(msg, showPotential) sets it before rendering.
     */
    var showPotential = false
    private var prettyUidLottieView: AiLottieAnimationView? = null// 靓号动画
    private var prettyUidTextView: TextView? = null// 靓号id
    private var prettyUidRootView: FrameLayout? = null

    /**
     * The only text view. Its tag is set to the message, or to the message time, so async
     * callbacks can tell whether they are still current.
     */
    var tvMessageView = LiveTextView(context)

    /**
     * Color for system messages and system names.
     */
    private val mSystemMsgColor = resources.getColor(R.color.color_FF80FC)

    /**
     * Color for nicknames.
     */
    private val mNameColor = resources.getColor(R.color.color_FEDF87)

    private val mGiftTextColor = resources.getColor(R.color.color_FFEC48)
    /**
     * Color for text of special-identity users and for stealth common messages.
     */
    private val mStealtTextColor =
        resources.getColor(R.color.color_FEDF87)
    private val mNormalTextColor = Color.WHITE

    /**
     * Called when the list should keep its newest item in view after an image or an effect
     * animation changes this item's height.
     */
    var scrollToFixBottomListener: onMessageScrollToBottomListener? = null
    var mOnTextPartClickListener: LivingMsgAdapter.OnTextPartClickListener? = null
    var mOnMsgItemClickListener: LivingMsgAdapter.OnMsgItemClickListener? = null

    /**
     * Both constructors share this setup. Only the text view is configured here; icon views are
     * set up when first used.
     */
    constructor (context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setPadding(rootPadding, rootPadding, rootPadding, rootPadding)
        setClipToPadding(false)
        tvMessageView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(dimen.brivarix_px_32_w750).toFloat()
        )

        tvMessageView.setLineSpacing(DensityUtil.getSize(dimen.brivarix_px_4_w750).toFloat(), 1.0f)

        tvMessageView.isLongClickable = false
        tvMessageView.includeFontPadding = false
        // A negative z draws the text view below sibling icon views. The text view spans the whole
        // last row and would otherwise cover the icons on it.
        tvMessageView.z = -1f
        tvMessageView.setTextColor(Color.WHITE)
        // LinkMovementMethod is what passes taps to the ClickableSpans set in the builders;
        // resetData sets it again each update.
        tvMessageView.movementMethod = LinkMovementMethod.getInstance()
        tvMessageView.gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * 插入动态礼物图片
     */
    private fun appendGiftImg(msg: Message, spannableString: SpannableStringBuilder) {
        tvMessageView.tag = msg // 标记当前消息，供异步加载回调校验

        // Without gift images the builder is left as it is.
        if (msg.giftImgs.isNotEmpty()) {
            // When the text holds a "[subgift_" placeholder, the whole builder is emptied, so only
            // the gift images are shown.
            if (spannableString.contains("[subgift_")) spannableString.clear()

            // Each pair holds a load source (first) and a cached span (second). A cached span is
            // appended at once. Otherwise the image is loaded, and the callback stores its span in
            // second so later renders of the same message reuse it.
            for (i in 0 until msg.giftImgs.size) {
                val giftImg = msg.giftImgs[i]
                val giftSpan = giftImg.second
                if (giftSpan == null) {
                    ImageLoader.get()
                        .loadImage(msg.giftImgs[i].first, object : ImageLoadCallback {
                            override fun onSuccess(bitmap: Bitmap) {
                                // 拿到的不是当前这个tag，return
                                if (tvMessageView.tag != msg) return
                                // A leading space plus "icon". The image covers only indices 1 to
                                // 5, so a space separates consecutive gift images.
                                var spanStr =
                                    SpannableString(" " + "icon")
                                // Scaled to a 44-unit square so the image fits the text line.
                                val bitmap = BitmapUtil.zoomImage(
                                    bitmap,
                                    ResUtils.getDimenPixRes(dimen.brivarix_px_44_w750).toDouble(),
                                    ResUtils.getDimenPixRes(dimen.brivarix_px_44_w750).toDouble()
                                )
                                val imageSpan = CustomImageSpan(context, bitmap)
                                spanStr.setSpan(
                                    imageSpan,
                                    1,
                                    spanStr.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                giftImg.second = spanStr

                                // If the callback runs before insertTextMessageView sets the text
                                // (the view is still empty after resetData), the span goes into
                                // the builder. After that the builder has already been copied into
                                // the view, so the span is appended to the view directly.
                                if (TextUtils.isEmpty(tvMessageView.text))
                                    spannableString.append(spanStr)
                                else
                                    tvMessageView.append(spanStr)
                                tvMessageView.invalidate()
                            }

                            // A failed load leaves that image out and is not retried.
                            override fun onFailure() {
                            }
                        })
                } else spannableString.append(giftSpan as CharSequence)
            }
        }
    }

    /**
     * 添加魔法表情图片
     */
    internal fun appendMagicGifImg(msg: MagicTextMessage): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        // With no URL an empty builder is returned, and the message shows no text beyond the
        // placeholder.
        if (msg.magicUrl.isNullOrEmpty()) return ssb

        tvMessageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // resetData turns selection off again on the next update.
        tvMessageView.setTextIsSelectable(true)

        // Example: name "Ann" gives "Ann: " (5 characters); "magic" then fills 5 to 10, and the
        // ImageSpan covers exactly those 5 characters.
        val nick = "${msg.name}: "
        ssb.append(nick)
        // The tag becomes the time string, not the Message, so pending gift callbacks for an
        // earlier message fail their tag check.
        tvMessageView.tag = msg.time.toString()
        ssb.append("magic")
        // Runs once the drawable is loaded. The isScrollToFixBottom flag on the message makes sure
        // the scroll request is sent at most once per message, even if it is rendered again.
        val urlDrawable =
            ImageTextUtil.getUrlDrawable(msg.magicUrl, tvMessageView) { imgSpan ->
                scrollToFixBottomListener?.let { listener ->
                    if (!msg.isScrollToFixBottom) {
                        msg.isScrollToFixBottom = true
                        scrollToFixBottomListener!!.onScroll(msg)
                    }
                }
            }

        ssb.setSpan(
            ImageSpan(urlDrawable, msg.magicUrl),
            nick.length,
            nick.length + 5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    /**
     * 构建普通消息
     */
    private fun buildCommonMsg(msg: Message): SpannableStringBuilder {
        // Every span offset below assumes the text starts with the name, then one separator
        // character, then the content.
        val toString = msg.toString()
        val ssb = SpannableStringBuilder(toString) // 消息内容

        // Special-identity users get one color over the whole text: stealth wins over a join
        // message, and anything else stays white.
        if (msg.isSpecialIdentityUser()) {
            var color = mNormalTextColor
            if (msg.stealth) color = mStealtTextColor
            else if (msg.isJoinMsg()) color = mGiftTextColor
            ssb.setSpan(
                ForegroundColorSpan(color),
                0,
                ssb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return ssb
        }

        // With a null name or content the text is returned with no spans.
        msg.name ?: return ssb
        msg.content ?: return ssb
        val length = ssb.length
        // Name, content and two separator characters; it is clamped to the real length with min.
        // Example: "Ann" (3) and "hi" (2) give 7, so spans run from 4 to min(7, length).
        val colorEnd = msg.name.length + msg.content.length + 2
        // Entry-effect messages color only the part after the name and separator.
        if (msg.subType == 2) {// 入场效果
            ssb.setSpan(
                ForegroundColorSpan(mNameColor), msg.name.length + 1, min(
                    colorEnd,
                    length
                ), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return ssb
        } else if (msg.notifyOrRedPacket()) {
            // 开关播提示、红包提示
            var color = mGiftTextColor
            if (msg.button_style == 1 || msg.button_style == 2)
                color = mNormalTextColor

            ssb.setSpan(
                ForegroundColorSpan(color),
                msg.name.length + 1, min(colorEnd, length),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return ssb
        } else {
            when (msg.subType) {
                1 -> {
                    // Added only when a part-click listener exists. The name range calls
                    // onClickNickName and the content range calls onClickMsgContent. The two extra
                    // spans with empty onClick cover the same ranges with inclusive-inclusive
                    // flags.
                    if (mOnTextPartClickListener != null) {// 点名称
                        ssb.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    mOnTextPartClickListener?.onClickNickName(msg)
                                }
                            },
                            0,
                            msg.name.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        ssb.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                }
                            },
                            0,
                            msg.name.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        //点内容
                        ssb.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    mOnTextPartClickListener?.onClickMsgContent(msg)
                                }

                                // ClickableSpan would paint link color; this keeps the content
                                // white.
                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = Color.WHITE
                                }
                            },
                            msg.name.length + 1,
                            msg.toString().length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        ssb.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                }
                            },
                            msg.name.length,
                            msg.toString().length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    // 置顶聊天
                    val spanColorEnd = min(colorEnd, length)
                    ssb.setSpan(
                        ForegroundColorSpan(mNormalTextColor),
                        msg.name.length + 1,
                        spanColorEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                101 -> // fans消息
                {
                    // Fans messages: the whole text takes the name color first, then the five
                    // characters after the name and separator are made white. Example: name "Ann"
                    // makes 4 to 9 white.
                    ssb.setSpan(
                        ForegroundColorSpan(mNameColor),
                        0,
                        msg.toString().length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    ssb.setSpan(
                        ForegroundColorSpan(mNormalTextColor),
                        msg.name.length + 1,
                        msg.name.length + 6,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        return ssb
    }

    /**
     * 构建暴击、连斗、复合暴击
     */
    private fun buildEffectMsg(msg: EffectTextMessage): SpannableStringBuilder {
        val showMsgBuilder = SpannableStringBuilder()
        // The effect tag and add time stay on the text view until the next update; resetData
        // clears the effect tag.
        tvMessageView.setEffectTag(msg.time.toString())
        tvMessageView.setAddTime(msg.time)
        // Changes the message itself, so later renders also see at least level 1.
        if (msg.level <= 0) msg.level = 1 // 等级最低为1

        // insertTextMessageView has already emptied the names of special-identity users, so only
        // ": " is shown, in the name color.
        if (msg.isSpecialIdentityUser()) {
            val smsgStr = ": "
            showMsgBuilder.append(smsgStr)
            showMsgBuilder.setSpan(
                ForegroundColorSpan(mNameColor),
                0,
                showMsgBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            showMsgBuilder.append("${msg.name}: ")
        }
        return showMsgBuilder
    }

    /**
     * 构建魔法聊天
     */
    private fun buildMagicTextMsg(msg: MagicTextMessage): SpannableStringBuilder {
        // For magic messages the text view's add time is set here.
        tvMessageView.setAddTime(msg.time)

        var spannableStringBuilder = SpannableStringBuilder()

        // Created on first use and kept. On the non-random path it is only paused and hidden,
        // never added to the layout.
        if (fansLottieView == null) fansLottieView = AiLottieAnimationView(context)

        // Random gifs first look up a stored record by id and try to play its file from storage.
        // With no record they try an asset with the message's file name. If either attempt fails,
        // the URL image from appendMagicGifImg is used instead.
        if (msg.isRandomGif()) {
            val findMessage = LottieAnimHelper.getInstance().queryFromId(msg.id)
            if (findMessage != null) {
                val sdCardPath = findMessage.fileName
                if (!LottieUtils.loadSDCardLottieAnim(fansLottieView, sdCardPath))
                    return appendMagicGifImg(msg).also { spannableStringBuilder = it }
            } else {
                val hasFile = AssetUtils.hasFile("", msg.fileName)
                if (!hasFile) return appendMagicGifImg(msg).also { spannableStringBuilder = it }
                fansLottieView!!.setAnimation(msg.fileName)
                // Lottie's image folder is the JSON file name without ".json".
                fansLottieView!!.imageAssetsFolder = msg.fileName.replace(".json", "")
            }

            fansLottieView!!.visibility = View.VISIBLE
            fansLottieView!!.loop(true)
            fansLottieView!!.tag = msg.time.toString()
            fansLottieView!!.playAnimation()
            // The animation sits on the icons' row, and the text after it shows the sender.
            spannableStringBuilder.append("${msg.name}: ")
            // Added as a square icon of row height, so it takes its place in the icon row like any
            // other icon.
            insertLayoutParams(fansLottieView!!, maxLineHeight, maxLineHeight)

            // The view is reused across updates, so listeners bound to earlier builders are
            // removed before this one is added.
            fansLottieView!!.removeAllAnimatorListeners()
            fansLottieView!!.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // When the animation ends, the text becomes this builder alone, which drops
                    // the leading placeholder span set in insertTextMessageView.
                    tvMessageView.text = spannableStringBuilder
                }
            })
        } else {
            // Stops any animation left from an earlier random-gif message on the reused view.
            fansLottieView!!.pauseAnimation()
            fansLottieView!!.visibility = View.GONE
            spannableStringBuilder = appendMagicGifImg(msg)
        }

        return spannableStringBuilder
    }

    /**
     * 检查剩余空间,不够时换行
     *
     * @param childWidth 子布局宽度
     */
    private fun checkRemainingSpace(childWidth: Int) {
        // Example: with rootMaxWidth 448 and 40 left, a child needing 56 moves to the next row,
        // and 448 is free again before the child is placed.
        if (childWidth > surplusWidth) {// 剩余空间不够,换行
            newLineCount++
            surplusWidth = rootMaxWidth
        }
    }

    /**
     * 生成占位图片，使文字从已占用宽度之后开始
     */
    private fun getEmptyString(): SpannableString {
        // If less than one row height is left, the text starts on a fresh row. The placeholder
        // width then works out to 0.
        if (surplusWidth < maxLineHeight) {
            newLineCount++
            surplusWidth = rootMaxWidth
        }

        // The width is the part of the current row already used by icons. Example: 448 total and
        // 300 left give a 148-wide blank.
        val drawable: Drawable = DividerUtils.getDrawable(
            rootMaxWidth - surplusWidth,
            DensityUtil.getSize(dimen.brivarix_px_32_w750)
        )
        // ImageSpan draws using the drawable's bounds, so they are set from its intrinsic size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = ImageSpan(drawable)
        var spanStr = SpannableString("icon")
        spanStr.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanStr
    }

    /**
     * 插入徽章
     */
    private fun insertBadgesView(msg: BaseMessage) {
        // Each badge gets the ImageView at the same index. Views beyond the current count stay
        // cached but are not added.
        if (msg.getBadgesCount() > 0) {
            for (index in 0 until msg.getBadgesCount()) {
                val pictureUrl = msg.badges[index].pictureUrl // 获取图片地址
                if (badgeViews.size <= index) {
                    badgeViews.add(ImageView(context))
                }
                val badgeView = badgeViews[index]
                SupperImageLoader.with(context).imageView(badgeView).url(pictureUrl).load()
                insertLayoutParams(badgeView, maxLineHeight, maxLineHeight)
            }
        }
    }

    /**
     * 插入粉丝团
     */
    private fun insertFansGroupView(msg: BaseMessage) {
        // Shown only when both the level and the name of the fan group are present.
        if (!TextUtils.isEmpty(msg.group_level) && !TextUtils.isEmpty(msg.group_name)) {
            if (fansGroupView == null) {
                fansGroupView = FanGroupInfoSmallView(context)
            }
            fansGroupView!!.setGroupInfo(msg.group_level,msg.group_name)
            insertLayoutParams(
                fansGroupView!!, ResUtils.getDimenPixRes(dimen.brivarix_px_102_w750),
                childDefaultHeight
            )
        }
    }

    // 插入第一个头像框
    private fun insertFirstNameplateView(nameplate: Int) {
        // Only nameplate 4 is placed here, first in the row. insertOtherNameplateView handles
        // every other value.
        val nobleNamePlateImg = NobleManager.getManager().getNamePlateImg(nameplate)
        if (nameplate != 4) return
        if (nobleNamePlateImg == null) {
            return
        }
        // Keeps the image's aspect ratio at childDefaultHeight. Example: a 120×40 image at height
        // 32 gives width 96.
        val viewWidth = childDefaultHeight * nobleNamePlateImg.width / nobleNamePlateImg.height

        if (nameplateView == null) {
            nameplateView = ImageView(context)
        }
        SupperImageLoader.with(context)
            .imageView(nameplateView)
            .url(nobleNamePlateImg.img)
            .requestViewSize(false)
            .load()

        insertLayoutParams(nameplateView!!, viewWidth, childDefaultHeight)
    }

    // 插入ktv房主
    private fun insertKtvHostView(msg: BaseMessage) {}

    /**
     * 设置子布局参数
     */
    private fun insertLayoutParams(view: View, childWidth: Int, childHeight: Int) {
        // Vertical centring within a row. Example: maxLineHeight 44 and child height 32 give a top
        // offset of 6.
        var topTempMargin = (maxLineHeight - childHeight) / 2
        // The text view starts at the top of its row and is not centred.
        if (view == tvMessageView) topTempMargin = 0
        var bottomTempMargin = topTempMargin
        // Space this child uses on the row. For the text view childWidth is WRAP_CONTENT (-2). Its
        // value still comes off surplusWidth, but the text view is the last child added in update.
        val emptyValue = horizontalDefaultMargin * 2 + childWidth

        // Reused views keep their FrameLayout.LayoutParams from the previous render, and every
        // field is overwritten below.
        val layoutParams = if (view.layoutParams != null)
            view.layoutParams as LayoutParams
        else LayoutParams(childWidth, childHeight)

        layoutParams.apply {// 子布局设置边距
            width = childWidth
            height = childHeight
            if (view == tvMessageView) {
                leftMargin = horizontalDefaultMargin
                rightMargin = horizontalDefaultMargin
                // topTempMargin is 0 for the text view, so both branches give the same top margin.
                if (newLineCount >= 1 && surplusWidth == rootMaxWidth)
                    topMargin = newLineCount * (maxLineHeight + verticalLogosSpacingSize) + topTempMargin / 2
                else
                    topMargin = newLineCount * (maxLineHeight + verticalLogosSpacingSize)
            } else {
                // The wrap check runs before leftMargin is computed, so a wrapped child starts at
                // the row's left edge.
                checkRemainingSpace(emptyValue) // 检查剩余空间,不够时换行
                // Starts after the width already used on the row. Example: 448 total with 380 left
                // puts the child at 68 plus one margin.
                leftMargin = rootMaxWidth - surplusWidth + horizontalDefaultMargin
                rightMargin = horizontalDefaultMargin
                topMargin = newLineCount * (maxLineHeight + verticalLogosSpacingSize) + topTempMargin
            }
            bottomMargin = bottomTempMargin
        }

        view.layoutParams = layoutParams
        surplusWidth -= emptyValue
        // Every view passed in must have no parent. resetData's removeAllViews frees the cached
        // ones before each render.
        addView(view)
    }

    // 插入等级
    private fun insertLevelView(level: Int) {
        // No level view for levels of 0 or less. update also reaches this only when level is above
        // 0.
        if (level <= 0) return

        if (levelView == null) {
            levelView = NewLevelViewControl(context)
        }
        levelView!!.setLevel(level)

        val level_height =
            ResUtils.getDimenPixRes(dimen.brivarix_px_36_w750)
        val level_width =
            ResUtils.getDimenPixRes(dimen.brivarix_px_80_w750)
        insertLayoutParams(levelView!!, level_width, level_height)
    }

    // 插入其他头像框或新人标签
    private fun insertOtherNameplateView(msg: BaseMessage) {
        // Nameplate 4 has already been placed by insertFirstNameplateView, and without a plate
        // image nothing is added here.
        val nobleNamePlateImg = NobleManager.getManager().getNamePlateImg(msg.nameplate)
        if (msg.nameplate == 4 || nobleNamePlateImg == null) return
        // A positive nameplate shows its plate and returns, so the new-user tag is tried only when
        // nameplate is 0 or less.
        if (msg.nameplate > 0) {
            // Same aspect-ratio scaling to childDefaultHeight as the first nameplate.
            val viewWidth = nobleNamePlateImg.width * childDefaultHeight / nobleNamePlateImg.height

            if (otherNameplateView == null) {
                otherNameplateView = ImageView(context)
            }
            SupperImageLoader.with(context)
                .imageView(otherNameplateView)
                .url(nobleNamePlateImg.img)
                .requestViewSize(false)
                .load()
            insertLayoutParams(otherNameplateView!!, viewWidth, childDefaultHeight)
            return
        }
        if (msg.is_new_user != 1) return
        // Styled once when created. Later messages only set its layout.
        if (newUserRoundView == null) {
            newUserRoundView = RoundTextView(context)
            newUserRoundView!!.setBackgroundColor(resources.getColor(R.color.color_37E088))
            newUserRoundView!!.setTextColor(Color.WHITE)
            newUserRoundView!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(dimen.brivarix_px_22_w750).toFloat()
            )
            newUserRoundView!!.gravity = Gravity.CENTER
            newUserRoundView!!.setRadius(ResUtils.getDimenPixRes(dimen.brivarix_px_16_w750))
            newUserRoundView!!.text = "新人"
        }

        val roundViewWidth = ResUtils.getDimenPixRes(dimen.brivarix_px_64_w750)
        val viewHeight =
            childDefaultHeight
        insertLayoutParams(newUserRoundView!!, roundViewWidth, viewHeight)
    }

    // 插入潜力用户tag
    private fun insertPotentialUserView(msg: BaseMessage) {
        // Needs all three: the showPotential flag, the potential-user marker on the message, and a
        // uid that User.isLocal rejects.
        if (showPotential && msg.is_potential_user == 1 && !User.isLocal(msg.uid)) {
            if (potentialUserView == null) {
                potentialUserView = RoundTextView(context)
                potentialUserView!!.setBackgroundColor(resources.getColor(R.color.color_37E088))
                potentialUserView!!.setTextColor(Color.WHITE)
                potentialUserView!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(dimen.brivarix_px_22_w750).toFloat()
                )
                potentialUserView!!.gravity = Gravity.CENTER
                potentialUserView!!.setRadius(ResUtils.getDimenPixRes(dimen.brivarix_px_16_w750))
                potentialUserView!!.text = "潜力用户"
            }

            val roundViewWidth = ResUtils.getDimenPixRes(dimen.brivarix_px_108_w750)
            val viewHeight = childDefaultHeight
            insertLayoutParams(potentialUserView!!, roundViewWidth, viewHeight)
        }
    }

    /**
     * 添加靓号
     */
    private fun insertPrettyUidView(msg: BaseMessage) {
        // Without a pretty uid the reused animation is cancelled so it stops playing off-screen.
        // Its view is not added.
        if (msg.pretty_uid <= 0) {
            prettyUidLottieView?.cancelAnimation()
            return
        }
        // Inflated with no parent, so insertLayoutParams can add it. The Lottie and text children
        // are looked up once and kept.
        if (prettyUidRootView == null) {
            prettyUidRootView =
                View.inflate(context, R.layout.brivarix_framelayout_pretty_uid, null) as FrameLayout
            prettyUidLottieView = prettyUidRootView!!.findViewById(R.id.lav_pretty_uid)
            prettyUidTextView = prettyUidRootView!!.findViewById(R.id.tv_pretty_uid)
        }
        prettyUidTextView!!.text = msg.pretty_uid.toString()
        prettyUidLottieView!!.playAnimation()
        insertLayoutParams(
            prettyUidRootView!!,
            ResUtils.getDimenPixRes(dimen.brivarix_px_192_w750),
            childDefaultHeight
        )
    }

    /**
     * 添加文本消息
     */
    private fun insertTextMessageView(msg: BaseMessage) {
        // Blank names and special-identity names become "". This changes the message, so later
        // builders and name spans see an empty name.
        if (!TextUtils.isEmpty(msg.name)) {
            if (TextUtils.isEmpty(msg.name.trim()) || msg.isSpecialIdentityUser()) {
                msg.name = ""
            }
        } else msg.name = ""

        if (msg.isSpecialIdentityUser()) {
            tvMessageView.setTextColor(mStealtTextColor)
        } else {
            tvMessageView.setTextColor(mNormalTextColor)
        }

        var showMsgBuilder = SpannableStringBuilder()
        // messageType 3 and unknown types fall through with an empty builder, so only the
        // placeholder is shown.
        if (msg is Message) {
            when (msg.messageType) {
                0 -> showMsgBuilder = setSystemMsg(msg) // 系统消息
                2 -> showMsgBuilder = setGiftMsg(msg) // 礼物消息
                3 -> {}
                1 -> showMsgBuilder = buildCommonMsg(msg) // 普通消息
            }
        } else if (msg is EffectTextMessage) {
            showMsgBuilder = buildEffectMsg(msg)
        } else if (msg is MagicTextMessage) {
            showMsgBuilder = buildMagicTextMsg(msg)
        }

        // The placeholder goes in first so the message text starts after the icons on the last
        // row.
        val spanStr = getEmptyString()
        tvMessageView.text = spanStr
        // Name spans must be set before the append, because appending copies the builder's spans
        // at that moment.
        setNickNameColorAndClick(msg, showMsgBuilder)

        tvMessageView.append(showMsgBuilder)

        insertLayoutParams(tvMessageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * 插入贵族
     */
    private fun insertVipView(msg: BaseMessage) {
        // Needs both a positive noble level and a fallback URL.
        if (msg.noble <= 0 || TextUtils.isEmpty(msg.noble_url)) return

        if (vipView == null) {
            vipView = ImageView(context)
        }
        // A local icon path from NobleManager wins over noble_url. Paths ending in ".gif" go
        // through the GIF loader, which is given dimension resource ids.
        val gifPath = NobleManager.getManager().getNobleIcon(msg.noble)
        if (TextUtils.isEmpty(gifPath)) {
            ImageLoader.get().loadImage(vipView, msg.noble_url)
        } else if (gifPath!!.endsWith(".gif")) {
            ImageLoader.get().loadGifImage(
                vipView,
                gifPath,
                dimen.brivarix_px_44_w750,
                dimen.brivarix_px_44_w750
            )
        } else {
            ImageLoader.get().loadImage(vipView, gifPath)
        }

        insertLayoutParams(vipView!!, maxLineHeight, maxLineHeight)
    }

    /**
     * Every update starts here, so no child or text from the previous message survives.
     */
    private fun resetData() {
        // Never less than its old value, defaultRootMaxWidth, or this view's current width minus
        // both margins. Before layout, width is 0 and the default applies. Being static, a wider
        // instance raises the value for all instances.
        rootMaxWidth = max(
            rootMaxWidth,
            max(defaultRootMaxWidth, width - horizontalDefaultMargin * 2)
        )
        surplusWidth = rootMaxWidth
        newLineCount = 0
        removeAllViews()
        tvMessageView.text = ""
        // Clears the effect, click and selection state that the builders may have set on the
        // shared text view.
        tvMessageView.setEffectTag(null)
        tvMessageView.setOnClickListener(null)
        tvMessageView.setTextIsSelectable(false)
        tvMessageView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 设置礼物消息
     *
     * @param msg
     */
    private fun setGiftMsg(msg: Message): SpannableStringBuilder {
        val ss = SpannableStringBuilder(msg.toString())
        // May empty the builder for "[subgift_" text, and appends cached or loaded gift images.
        appendGiftImg(msg, ss)
        // 设置礼物文字颜色
        val colorEnd = msg.name.length + msg.content.length + 2
        val length = ss.length
        ss.setSpan(
            ForegroundColorSpan(mGiftTextColor),
            msg.name.length,
            if (colorEnd > length) length else colorEnd,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return ss
    }

    /**
     * 设置名字颜色可点击
     */
    private fun setNickNameColorAndClick(msg: BaseMessage, spannableString: SpannableStringBuilder) {
        // Marks the first occurrence of the name plus the one character after it. Example: "Ann:
        // hi" gets the click and color spans over 0 to 4.
        if (!TextUtils.isEmpty(msg.name) && spannableString.toString().contains(msg.name)) {
            val nameStart = spannableString.toString().indexOf(msg.name)
            spannableString.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    mOnMsgItemClickListener?.onClick(msg)
                }
            }, nameStart, nameStart + msg.name.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // System messages keep the system color on the name; everything else uses the name
            // color.
            spannableString.setSpan(
                ForegroundColorSpan(
                    if (msg is Message && msg.messageType == 0) mSystemMsgColor else mNameColor
                ),
                nameStart,
                nameStart + msg.name.length + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     *  设置系统消息
     */
    private fun setSystemMsg(msg: Message): SpannableStringBuilder {
        // HTML is parsed first, so all offsets refer to the parsed text, not the raw markup.
        val htmlStr: Spanned = Html.fromHtml(msg.toString())
        val ss = SpannableStringBuilder(htmlStr)
        ss.setSpan(
            ForegroundColorSpan(mSystemMsgColor),
            msg.name.length + 1,
            ss.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val urlSpans = ss.getSpans(0, htmlStr.length, URLSpan::class.java)
        var isLinkPass = false
        // "shareliveroom" links make the whole text view open the link and end the loop.
        // "fans_group_detail" links do the same but keep scanning and leave their span as is.
        // Every other URLSpan is replaced by a MyClickableSpan with the same range and flags.
        for (span in urlSpans) {
            if (span.url.contains("shareliveroom")) {
                isLinkPass = true
                tvMessageView.setOnClickListener {
                    JmpManager.dispatchEvent(
                        context,
                        Uri.parse(span.url)
                    )
                }
                break
            } else if (span.url.contains("fans_group_detail")) {
                isLinkPass = true
                tvMessageView.setOnClickListener {
                    JmpManager.dispatchEvent(
                        context,
                        Uri.parse(span.url)
                    )
                }
                continue
            }

            val start = ss.getSpanStart(span)
            val end = ss.getSpanEnd(span)
            val flags = ss.getSpanFlags(span)
            val url = span.url
            val clickableSpan = MyClickableSpan(context, url, msg.auth_clickable)
            ss.removeSpan(span)
            ss.setSpan(clickableSpan, start, end, flags)
        }
        // Web links are auto-detected only when links exist and none of the two special kinds
        // matched.
        if (urlSpans.size > 0 && !isLinkPass) {
            tvMessageView.autoLinkMask = Linkify.WEB_URLS
        }

        return ss
    }

    fun update(msg: BaseMessage) {
        curMessage = msg
        resetData() // 数据重置
        // Mystery and stealth users get only an identity icon, which raises the same item-click
        // callback as the name. Other users get the full icon row only when their level is above
        // 0. With level 0 or less the text comes directly after any placeholder.
        if (msg.isMysteryMan() || msg.isMysteryTohao() || msg.isStealth()) {
            if (userIdentityView == null) {
                userIdentityView = ImageView(context)
            }
            if (msg.isMysteryMan()) {
                userIdentityView!!.setImageResource(R.drawable.msg_yinshenren_left_icon)
            } else if (msg.isMysteryTohao()) {
                userIdentityView!!.setImageResource(R.drawable.msg_mystery_left_icon)
            } else if (msg.isStealth()) {
                userIdentityView!!.setImageResource(R.drawable.msg_stealth_left_icon)
            }
            userIdentityView!!.setOnClickListener { mOnMsgItemClickListener?.onClick(msg) }

            insertLayoutParams(
                userIdentityView!!,
                ResUtils.getDimenPixRes(dimen.brivarix_px_128_w750),
                childDefaultHeight
            )
        } else if (msg.level > 0) {// 添加第一个头像框
            // The call order below is the left-to-right order of the icons, because each insert
            // uses the width left by the one before it.
            insertFirstNameplateView(msg.nameplate)
            // 添加等级etc
            insertLevelView(msg.level)
            // 添加贵族logo
            insertVipView(msg)
            // 添加潜力用户
            insertPotentialUserView(msg)
            // 添加其他头像框
            insertOtherNameplateView(msg)
            // 添加靓号
            insertPrettyUidView(msg)
            // 添加粉丝团
            insertFansGroupView(msg)
            // ktv房主
            insertKtvHostView(msg)
            // 添加徽章
            insertBadgesView(msg)
        }
        // 构建富文本消息
        try {
            insertTextMessageView(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (msg is EffectTextMessage) {// 消息特效
            // The callback stores the animation's progress on the message, and a later update
            // passes it back as the starting index. The scroll request fires once the index
            // reaches maxAnimIndex.
            tvMessageView.startEffectAnim(msg.animIndex,
                msg.maxAnimIndex, msg.animTime, msg.getAnimResIds(),
                msg.getResultResIds()) { index ->
                    scrollToFixBottomListener?.let { listener ->
                        if (index >= msg.maxAnimIndex) listener!!.onScroll(msg)
                    }
                    msg.animIndex = index
                }
        }
    }

    fun update(msg: BaseMessage, showPotential: Boolean) {
        // Set before rendering because insertPotentialUserView reads it.
        this.showPotential = showPotential
        update(msg)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the text view's spans when the view leaves the window.
        SpanUtils.clearSpan(tvMessageView)
    }

    fun setSkin(config: SkinResultEntity?) {
        // Re-renders the current message, if there is one.
        skinConfig = config
        curMessage?.let {
            update(it)
        }
    }

    fun clearSkin() {
        skinConfig = null
        curMessage?.let {
            update(it)
        }
    }

    companion object {
        /**
         * Shared by every instance and only raised in resetData, so all message rows wrap at the
         * widest width seen.
         */
        private var rootMaxWidth: Int = 0
        private var defaultRootMaxWidth = ResUtils.getDimenPixRes(dimen.brivarix_px_448_w750)
    }
}
