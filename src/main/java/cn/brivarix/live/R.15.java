package cn.brivarix.live;

public final class R {

    public static final class string {
        private string() {}
    }

    public static final class style {
        public static final int NoWindowAnimationStyle=2131886420;
        public static final int Animation=2131886083;
        public static final int AppSplash=2131886093;
        public static final int AuthStyle=2131886094;
        public static final int BaseLiveOpreateLayout=2131886375;
        public static final int Base_Theme_blackEdges=2131886204;
        public static final int Base_Theme_defaultEdges=2131886205;
        public static final int Base_Theme_transEdges=2131886206;
        public static final int BottomDialogTranslucent=2131886376;
        public static final int CheckerStyle=2131886380;
        public static final int CustomAppBarLayout=2131886381;
        public static final int DialogTransparent=2131886390;
        public static final int FontTiTleText=2131886392;
        public static final int FragmentDialogAnimation=2131886393;
        public static final int HomeDynamicTabLayoutTextAppearance=2131886394;
        public static final int KeyBordBottomSheetDialogTheme=2131886395;
        public static final int LiveRoomStyle=2131886396;
        public static final int BrivarixActivityTheme=2131886397;
        public static final int MarketProgressBar=2131886398;
        public static final int MineCustomTabText=2131886419;
        public static final int OneByOneTheme=2131886421;
        public static final int RechargTheme=2131886437;
        public static final int noAnimation=2131887376;
        public static final int StepView=2131886518;
        public static final int TransparentActivity=2131886865;
        public static final int WindowBlack=2131887254;
        public static final int besePadding=2131887274;
        public static final int common_btn_radius_40_style=2131887281;
        public static final int draw_tv_activity_record=2131887284;
        public static final int dynamic_item_comment_name_text_style1=2131887285;
        public static final int dynamic_item_comment_name_text_style2=2131887286;
        public static final int dynamic_item_operation=2131887287;
        public static final int dynamic_item_operation_line_gay=2131887288;
        public static final int fragment_commodity_auction_build_et_edit=2131887289;
        public static final int fragment_commodity_auction_build_line=2131887290;
        public static final int fragment_commodity_auction_build_tv_title=2131887291;
        public static final int fragment_commodity_manager_orde_opate=2131887292;
        public static final int fragment_commodity_price_build_et_edit=2131887293;
        public static final int fragment_commodity_price_build_line=2131887294;
        public static final int fragment_commodity_price_build_tv_title=2131887295;
        public static final int home_tab_message_detail_delete_button_style=2131887296;
        public static final int home_tab_style=2131887297;
        public static final int home_tab_text_style=2131887298;
        public static final int living_room_gift_type=2131887299;
        public static final int ll_v_mw_margin_lr24_t48=2131887300;
        public static final int brivarix_AnimChange=2131887302;
        public static final int brivarix_AnimRight=2131887303;
        public static final int brivarix_AppTheme=2131887304;
        public static final int brivarix_AppTheme_Activity_Window_Transparent=2131887309;
        public static final int brivarix_AppTheme_AppBarOverlay=2131887305;
        public static final int brivarix_AppTheme_NoActionBar=2131887306;
        public static final int brivarix_AppTheme_NoActionBar_Fullscreen=2131887307;
        public static final int brivarix_AppTheme_PopupOverlay=2131887308;
        public static final int brivarix_DialogStyleBottom2=2131887311;
        public static final int brivarix_DialogStyleBottomTranslut=2131887312;
        public static final int brivarix_DialogStyleBottom_black30=2131887313;
        public static final int brivarix_DialogStyleBottom_black80=2131887314;
        public static final int brivarix_DialogStyleBottom_black80_transparent=2131887315;
        public static final int brivarix_DialogStyleBottom_black85=2131887316;
        public static final int brivarix_DialogStyleBottom_transparent=2131887318;
        public static final int brivarix_DialogStyleInput=2131887322;
        public static final int brivarix_DialogStyleRight=2131887323;
        public static final int brivarix_DialogStyleRightTranslut=2131887324;
        public static final int brivarix_MediaController_SeekBar=2131887325;
        public static final int brivarix_MediaController_Text=2131887326;
        public static final int brivarix_PostMsg_Theme=2131887327;
        public static final int brivarix_TabLayout=2131887328;
        public static final int brivarix_actAnimation=2131887329;
        public static final int brivarix_anim=2131887330;
        public static final int brivarix_btn_red=2131887331;
        public static final int brivarix_btn_white=2131887332;
        public static final int brivarix_dialog_Right=2131887335;
        public static final int brivarix_dialog_Right_No_Bg=2131887336;
        public static final int brivarix_dialog_Right_black60=2131887337;
        public static final int brivarix_dialog_Right_black80=2131887338;
        public static final int brivarix_dialog_Right_black85=2131887339;
        public static final int brivarix_dialog_Right_transparent=2131887340;
        public static final int brivarix_dialog_Right_white=2131887341;
        public static final int brivarix_dialog_no_bg=2131887344;
        public static final int brivarix_home_tab_style=2131887348;
        public static final int brivarix_line_horizontal=2131887349;
        public static final int brivarix_line_horizontal_f7f7f7=2131887350;
        public static final int brivarix_line_vertical=2131887351;
        public static final int brivarix_liveroom_bottom_tab_style=2131887352;
        public static final int brivarix_liveroom_middle_tab_title_style=2131887353;
        public static final int brivarix_liveroom_middle_tab_value_style=2131887354;
        public static final int brivarix_liveroom_operate_more_parent=2131887355;
        public static final int brivarix_mainTab=2131887357;
        public static final int brivarix_option=2131887358;
        public static final int brivarix_order_center_tab_normal_style=2131887359;
        public static final int brivarix_p2p_detail_right_popupwindow_item_style=2131887360;
        public static final int brivarix_popWindow=2131887361;
        public static final int brivarix_setting_item=2131887362;
        public static final int brivarix_setting_item_with_drawable=2131887363;
        public static final int brivarix_tab_normal_style=2131887364;
        public static final int brivarix_tab_selected_style=2131887365;
        public static final int brivarix_top_tab=2131887366;
        public static final int brivarix_transdialog=2131887367;
        public static final int brivarix_transdialog_cor40=2131887368;
        public static final int brivarix_user_info_to_comple_key=2131887369;
        public static final int brivarix_user_info_to_comple_parent=2131887370;
        public static final int brivarix_user_info_to_comple_value=2131887371;
        public static final int brivarix_usercenter_gap_style=2131887372;
        public static final int brivarix_white_cor40=2131887373;
        public static final int operate_more_text=2131887377;
        public static final int operate_more_text_white=2131887378;
        public static final int opetate_more_button=2131887379;
        public static final int opetate_more_check_box=2131887380;
        public static final int other_user_center_bottom_tab_style=2131887381;
        public static final int push_before_share_button=2131887383;
        public static final int push_before_share_button_marginleft=2131887384;
        public static final int radio_market=2131887385;
        public static final int rating_bar_style=2131887386;
        public static final int report_button_style=2131887387;
        public static final int report_textview_style=2131887388;
        public static final int tagBasePadding=2131887389;
        public static final int teenager_mode_et_style=2131887390;
        public static final int tv_act_userinfo_edit=2131887393;
        public static final int tv_dialog_white_cor26=2131887394;
        public static final int tv_px_30_style=2131887395;
        public static final int tv_px_32_style=2131887396;
        public static final int upItemView=2131887397;
        public static final int verify_with_photo=2131887398;
        public static final int verify_with_photo_no_back=2131887399;


        private style() {}
    }

    public static final class styleable {
        public static final int[] LiveGuideLayer;
        public static final int LiveGuideLayer_guide_five_by_id=0;
		
        public static final int LottieOptionView_lov_type=0;
		
        public static final int LiveGuideLayer_guide_four_by_id=1;
        public static final int LiveGuideLayer_guide_one_by_id=2;
        public static final int LiveGuideLayer_guide_three_by_id=3;
        public static final int LiveGuideLayer_guide_two_by_id=4;
        public static final int brivarix_IjkListPreference_brivarix_entrySummaries=0;
        public static final int brivarix_PullToRefresh_ptrAdapterViewBackground=0;
        public static final int brivarix_PullToRefresh_ptrAnimationStyle=1;
        public static final int brivarix_PullToRefresh_ptrDrawable=2;
        public static final int brivarix_PullToRefresh_ptrDrawableBottom=3;
        public static final int brivarix_PullToRefresh_ptrDrawableEnd=4;
        public static final int brivarix_PullToRefresh_ptrDrawableStart=5;
        public static final int brivarix_PullToRefresh_ptrDrawableTop=6;
        public static final int brivarix_PullToRefresh_ptrHeaderBackground=7;
        public static final int brivarix_PullToRefresh_ptrHeaderSubTextColor=8;
        public static final int brivarix_PullToRefresh_ptrHeaderTextAppearance=9;
        public static final int brivarix_PullToRefresh_ptrHeaderTextColor=10;
        public static final int brivarix_PullToRefresh_ptrListViewExtrasEnabled=11;
        public static final int brivarix_PullToRefresh_ptrMode=12;
        public static final int brivarix_PullToRefresh_ptrOverScroll=13;
        public static final int brivarix_PullToRefresh_ptrRefreshableViewBackground=14;
        public static final int brivarix_PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int brivarix_PullToRefresh_ptrScrollingWhileRefreshingEnabled=16;
        public static final int brivarix_PullToRefresh_ptrShowIndicator=17;
        public static final int brivarix_PullToRefresh_ptrSubHeaderTextAppearance=18;
        public static final int brivarix_RadioLayout_drawable=0;
        public static final int brivarix_RadioLayout_text=1;
        public static final int NumberPickerView_npv_HintText;
        public static final int NumberPickerView_npv_EmptyItemHint;
        public static final int NumberPickerView_npv_WrapSelectorWheel;
        public static final int NumberPickerView_npv_ShowDivider;
        public static final int NumberPickerView_npv_ShowCount;
        public static final int NumberPickerView_npv_DividerColor;
        public static final int NumberPickerView_npv_MarginStartOfHint;
        public static final int NumberPickerView_npv_MarginEndOfHint;
        public static final int NumberPickerView_npv_MarginStartOfContent;
        public static final int NumberPickerView_npv_MarginEndOfContent;
        public static final int NumberPickerView_npv_DividerMarginLeft;
        public static final int NumberPickerView_npv_DividerMarginRight;
        public static final int NumberPickerView_npv_TextColorHint;
        public static final int NumberPickerView_npv_TextColorNormal;
        public static final int NumberPickerView_npv_TextColorSelected;
        public static final int NumberPickerView_npv_TextSizeHint;
        public static final int NumberPickerView_npv_TextSizeNormal;
        public static final int NumberPickerView_npv_TextSizeSelected;
        public static final int NumberPickerView_npv_MaxValue;
        public static final int NumberPickerView_npv_MinValue;
        public static final int NumberPickerView_npv_TextArray;
        public static final int NumberPickerView_npv_AlternativeHint;
        public static final int NumberPickerView_npv_AlternativeTextArrayWithMeasureHint;
        public static final int NumberPickerView_npv_AlternativeTextArrayWithoutMeasureHint;
        public static final int NumberPickerView_npv_DividerHeight;
        public static final int NumberPickerView_npv_ItemPaddingHorizontal;
        public static final int NumberPickerView_npv_ItemPaddingVertical;
        public static final int NumberPickerView_npv_TextEllipsize;
        public static final int NumberPickerView_npv_RespondChangeOnDetached;
        public static final int NumberPickerView_npv_RespondChangeInMainThread;

        public static final int[] ChatMsgRecvBaseView;
        public static final int ChatMsgRecvBaseView_cmrbv_arrow_color;
        public static final int ChatMsgRecvBaseView_cmrbv_arrow_show;
        public static final int[] ChatMsgSendBaseView;
        public static final int ChatMsgSendBaseView_cmsbv_arrow_color;
        public static final int ChatMsgSendBaseView_cmsbv_arrow_show;

        public static final int StepView_sv_animationDuration;
        public static final int StepView_sv_animationType;
        public static final int StepView_sv_background;
        public static final int StepView_sv_doneCircleColor;
        public static final int StepView_sv_doneCircleRadius;
        public static final int StepView_sv_doneStepLineColor;
        public static final int StepView_sv_doneStepMarkColor;
        public static final int StepView_sv_doneTextColor;
        public static final int StepView_sv_nextStepCircleColor;
        public static final int StepView_sv_nextStepCircleEnabled;
        public static final int StepView_sv_nextStepLineColor;
        public static final int StepView_sv_nextTextColor;
        public static final int StepView_sv_selectedCircleColor;
        public static final int StepView_sv_selectedCircleRadius;
        public static final int StepView_sv_selectedStepNumberColor;
        public static final int StepView_sv_selectedTextColor;
        public static final int StepView_sv_stepLineWidth;
        public static final int StepView_sv_stepNumberTextSize;
        public static final int StepView_sv_stepPadding;
        public static final int StepView_sv_stepViewStyle = 19;
        public static final int StepView_sv_steps;
        public static final int StepView_sv_stepsNumber;
        public static final int StepView_sv_textPadding;
        public static final int StepView_sv_textSize;
        public static final int StepView_sv_typeface = 24;
        public static final int brivarix_DrawableCheckBox_drawableBottomHeight;
        public static final int brivarix_DrawableCheckBox_drawableBottomWidth;
        public static final int brivarix_DrawableCheckBox_drawableLeftHeight;
        public static final int brivarix_DrawableCheckBox_drawableLeftWidth;
        public static final int brivarix_DrawableCheckBox_drawableRightHeight;
        public static final int brivarix_DrawableCheckBox_drawableRightWidth;
        public static final int brivarix_DrawableCheckBox_drawableTopHeight;
        public static final int brivarix_DrawableCheckBox_drawableTopWidth;
        public static final int brivarix_DrawableRadioButton_button_drawable;
        public static final int brivarix_DrawableRadioButton_button_height;
        public static final int brivarix_DrawableRadioButton_button_width;
        public static final int brivarix_DrawableRadioButton_drawable_height;
        public static final int brivarix_DrawableRadioButton_drawable_width;
        public static final int brivarix_DrawableTextView_android_drawableBottom;
        public static final int brivarix_DrawableTextView_android_drawableLeft;
        public static final int brivarix_DrawableTextView_android_drawableRight;
        public static final int brivarix_DrawableTextView_android_drawableTop;
        public static final int brivarix_DrawableTextView_drawableHeight;
        public static final int brivarix_DrawableTextView_drawableWidth;
        public static final int brivarix_DrawableTextView_isDrawableCenter;
        public static final int brivarix_HeartLayout_animLength;
        public static final int brivarix_HeartLayout_animLengthRand;
        public static final int brivarix_HeartLayout_anim_duration;
        public static final int brivarix_HeartLayout_bezierFactor;
        public static final int brivarix_HeartLayout_heart_height;
        public static final int brivarix_HeartLayout_heart_width;
        public static final int brivarix_HeartLayout_initX;
        public static final int brivarix_HeartLayout_initY;
        public static final int brivarix_HeartLayout_xPointFactor;
        public static final int brivarix_HeartLayout_xRand;
        public static final int brivarix_RippleLayout_rippleDuration=0;
        public static final int brivarix_RippleLayout_rippleNums=1;
        public static final int brivarix_RippleLayout_rippleRadius=2;
        public static final int brivarix_RippleLayout_rippleScale=3;
        public static final int brivarix_RippleLayout_rippleStrokeWidth=4;
        public static final int brivarix_RoundView_roundradius;
        public static final int brivarix_RoundView_roundshape;
        public static final int brivarix_RoundView_roundstrokeColor;
        public static final int brivarix_RoundView_roundstrokeWidth;
        public static final int brivarix_RoundedCardView_bottomLeftCornerRadius;
        public static final int brivarix_RoundedCardView_bottomRightCornerRadius;
        public static final int brivarix_RoundedCardView_topLeftCornerRadius;
        public static final int brivarix_RoundedCardView_topRightCornerRadius;
        public static final int brivarix_SwipeMenu_slide_duration;
        public static final int brivarix_VerifyStateTextView_verifyState;
        public static final int brivarix_ring_ringColor;
        public static final int brivarix_ring_ringWidth;
        public static final int brivarix_task_android_textSize;
        public static final int[] CornerWebView;
        public static final int CornerWebView_bottom_left;
        public static final int CornerWebView_bottom_right;
        public static final int CornerWebView_top_left;
        public static final int CornerWebView_top_right;
        public static final int ViewFlipperCorner_vf_bottom_left;
        public static final int ViewFlipperCorner_vf_bottom_right;
        public static final int ViewFlipperCorner_vf_radius;

        public static final int ViewFlipperCorner_vf_top_left = 3;
        public static final int ViewFlipperCorner_vf_top_right = 4;
        public static final int PkProgressView_bg_radius;
        public static final int PkProgressView_image_angel;
        public static final int PkProgressView_progress_height;
        public static final int PkProgressView_text_size;
        public static final int PkProgressView_text_color;
        public static final int PkProgressView_text_margin_text;
        public static final int PkProgressView_text_margin_group;
        public static final int PkProgressView_left_des_text;
        public static final int PkProgressView_right_des_text;
        public static final int PkProgressView_left_start_color;
        public static final int PkProgressView_left_end_color;
        public static final int PkProgressView_right_start_color;
        public static final int PkProgressView_right_end_color;
        public static final int PkProgressView_left_right_show_min_width;

        public static final int PercentageRing_prCircleRadius;
        public static final int PercentageRing_circleColor;
        public static final int PercentageRing_groundColor;
        public static final int PercentageRing_textColor;
        public static final int PercentageRing_circleBackground;
        public static final int PercentageRing_textSize;

        public static final int StrokeTextView_textStrokeColor;
        public static final int StrokeTextView_textStrokeWidth;


        public static final int UserInfoBlackView_isOfficial = 0;

        public static final int[] ItemFilterButton;
        public static final int ItemFilterButton_ifb_bg;
        public static final int ItemFilterButton_ifb_bg_checked;
        public static final int ItemFilterButton_ifb_iv_src;
        public static final int ItemFilterButton_ifb_iv_src_checked;
        public static final int ItemFilterButton_ifb_text;
        public static final int ItemFilterButton_ifb_text_color;
        public static final int ItemFilterButton_ifb_text_color_checked;

        public static final int UserPageItemView_item_drawable;
        public static final int UserPageItemView_item_hideArrow;
        public static final int UserPageItemView_item_title;
        public static final int UserPageItemView_item_titleColor;
        public static final int UserPageItemView_item_titleSize;
        public static final int UserPageItemView_item_value;
        public static final int UserPageItemView_item_valueColor;
        public static final int UserPageItemView_item_valueSize;
        public static final int UserPageItemActView_act_drawable;
        public static final int UserPageItemActView_act_title;
        public static final int UserPageItemActView_act_titleColor = 2;
        public static final int UserPageItemActView_act_titleSize = 3;
        public static final int UserPageItemActView_act_webp;
        public static final int RoundTextView_lib_commom_round_textview_radius = 0;
        public static final int RoundTextView_lib_commom_round_textview_round_color = 1;
        public static final int RoundTextView_rt_bottomLeftRadius;
        public static final int RoundTextView_rt_bottomRightRadius;
        public static final int RoundTextView_rt_radius;
        public static final int RoundTextView_rt_stroke_color;
        public static final int RoundTextView_rt_stroke_width;
        public static final int RoundTextView_rt_topLeftRadius;
        public static final int RoundTextView_rt_topRightRadius;


        public static final int[] DynamicImageView;

        public static final int DynamicImageView_space = 0;

        public static final int[] EdgeTransparentView;


        public static final int EdgeTransparentView_edge_position;
        public static final int EdgeTransparentView_edge_width;


        public static final int[] AiMainBottomButton;

        public static final int AiMainBottomButton_ai_src;
        public static final int AiMainBottomButton_ai_src_select;
        public static final int AiMainBottomButton_ai_text;
        public static final int AiMainBottomButton_ai_text_color;
        public static final int AiMainBottomButton_ai_text_color_select  = 4;


        public static final int[] HtmlTextView;
        public static final int HtmlTextView_htv_underline;


        public static final int MaxHeightFrameLayout_maxHeight;


        public static final int MarketItemView_item_subject;
        public static final int MarketItemView_item_summary;
        public static final int MarketItemView_item_icon;


        public static final int MarqueeCustomView_marqueeview_text;
        public static final int MarqueeCustomView_marqueeview_text_size;
        public static final int MarqueeCustomView_marqueeview_text_speed;
        public static final int MarqueeCustomView_marqueeview_text_color;
        public static final int MarqueeCustomView_marqueeview_text_distance;
        public static final int MarqueeCustomView_marqueeview_text_startlocationdistance;
        public static final int MarqueeCustomView_marqueeview_repet_type;
        public static final int MarqueeCustomView_marqueeview_isclickalbe_stop;
        public static final int MarqueeCustomView_marqueeview_is_resetLocation;

        public static final int ViewLive_isFullScreen;


        public static final int PKSeatView_pksv_seat;
        public static final int PKSeatView_pksv_bg;
        public static final int PKSeatView_pksv_bg_lose;


        public static final int brivarix_AlphaButton_alpha;
        public static final int brivarix_AlphaButton_disAlpha;
        public static final int brivarix_AlphaButton_pressedAlpha;

        public static final int brivarix_ClipImageView_civClipPadding;
        public static final int brivarix_ClipImageView_civHeight;
        public static final int brivarix_ClipImageView_civMaskColor;
        public static final int brivarix_ClipImageView_civTipText;
        public static final int brivarix_ClipImageView_civTipTextSize;
        public static final int brivarix_ClipImageView_civWidth;
        public static final int brivarix_ConvenientBanner_canLoop = 0;
    }

}
