package lib.evvovo.common;

/**
 * Index constants give positions in the int arrays here, as used with a TypedArray from
 * obtainStyledAttributes. Each index must equal its attribute's position in its own array, so any
 * insertion or removal in an array must shift the indices after it.
 */
public final class R$styleable {
	/**
	 * Declared before the AutoLayout array it indexes. 0 is that array's first entry, and indices
	 * 1 to 4 follow below.
	 */
	public static final int AutoLayout_flex_margin = 0;

	/**AutoLayout Attributes
	 */
	public static final int[] AutoLayout = { 
		0x7f04025b, 
		0x7f04025c, 
		0x7f040504, 
		0x7f040505, 
		0x7f040553 
	};

	public static final int AutoLayout_flexlayout = 1;
	public static final int AutoLayout_row = 2;
	public static final int AutoLayout_row_margin = 3;
	public static final int AutoLayout_singleLine = 4;
	/**BorderView Attributes
	 */
	public static final int[] BorderView = { 
		0x7f0400c0, 
		0x7f0400c1, 
		0x7f0400c2, 
		0x7f0400c3 
	};
	public static final int BorderView_bv_endColor = 0;
	public static final int BorderView_bv_radius = 1;
	public static final int BorderView_bv_startColor = 2;
	public static final int BorderView_bv_width = 3;
	/**CircleImageView Attributes
	 */
	public static final int[] circleImageViewAttrs = { 
			0x7f040112, 0x7f040113, 0x7f040114, 0x7f040115 
	};
	/**
	 * These index circleImageViewAttrs, whose four entries give positions 0 to 3.
	 */
	public static final int CircleImageView_civ_border_color = 0;
	public static final int CircleImageView_civ_border_overlay = 1;
	public static final int CircleImageView_civ_border_width = 2;
	public static final int CircleImageView_civ_fill_color = 3;
	/**DrawableCheckBox Attributes
	 */
	public static final int[] drawableCheckBoxAttrs = { 
		0x7f0401e1, 
		0x7f0401e2, 
		0x7f0401e7, 
		0x7f0401e8, 
		0x7f0401ea, 
		0x7f0401eb, 
		0x7f0401f1, 
		0x7f0401f2 
	};
	/**
	 * The three Drawable arrays hold the same ids in the same order, so the three index families
	 * share values 0 to 7. Changing one array means updating only its own constants.
	 */
	public static final int DrawableCheckBox_drawableBottomHeight = 0;
	public static final int DrawableCheckBox_drawableBottomWidth = 1;
	public static final int DrawableCheckBox_drawableLeftHeight = 2;
	public static final int DrawableCheckBox_drawableLeftWidth = 3;
	public static final int DrawableCheckBox_drawableRightHeight = 4;
	public static final int DrawableCheckBox_drawableRightWidth = 5;
	public static final int DrawableCheckBox_drawableTopHeight = 6;
	public static final int DrawableCheckBox_drawableTopWidth = 7;
	/**DrawableRadioButton Attributes
	 */
	public static final int[] drawableRadioButtonAttrs = { 
		0x7f0401e1, 
		0x7f0401e2, 
		0x7f0401e7, 
		0x7f0401e8, 
		0x7f0401ea, 
		0x7f0401eb, 
		0x7f0401f1, 
		0x7f0401f2 
	};
	public static final int DrawableRadioButton_drawableBottomHeight = 0;
	public static final int DrawableRadioButton_drawableBottomWidth = 1;
	public static final int DrawableRadioButton_drawableLeftHeight = 2;
	public static final int DrawableRadioButton_drawableLeftWidth = 3;
	public static final int DrawableRadioButton_drawableRightHeight = 4;
	public static final int DrawableRadioButton_drawableRightWidth = 5;
	public static final int DrawableRadioButton_drawableTopHeight = 6;
	public static final int DrawableRadioButton_drawableTopWidth = 7;
	/**DrawableTextView Attributes
	 */
	public static final int[] drawableTextViewAttrs = { 
		0x7f0401e1, 
		0x7f0401e2, 
		0x7f0401e7, 
		0x7f0401e8, 
		0x7f0401ea, 
		0x7f0401eb, 
		0x7f0401f1, 
		0x7f0401f2 
	};
	public static final int DrawableTextView_drawableBottomHeight = 0;
	public static final int DrawableTextView_drawableBottomWidth = 1;
	public static final int DrawableTextView_drawableLeftHeight = 2;
	public static final int DrawableTextView_drawableLeftWidth = 3;
	public static final int DrawableTextView_drawableRightHeight = 4;
	public static final int DrawableTextView_drawableRightWidth = 5;
	public static final int DrawableTextView_drawableTopHeight = 6;
	public static final int DrawableTextView_drawableTopWidth = 7;

	/**EdgeLayout Attributes
	 */
	public static final int[] edgeLayoutAttrs = { 
		0x7f040214, 
		0x7f040215, 
		0x7f040216 
	};
	/**
	 * Indices 0 to 2 match the three edgeLayoutAttrs entries.
	 */
	public static final int EdgeLayout_el_position = 0;
	public static final int EdgeLayout_el_top = 1;
	public static final int EdgeLayout_el_width = 2;
	/**HeartProgressView Attributes
	 */
	public static final int[] heartProgressViewAttrs = { 
		0x7f0402a3, 
		0x7f0402a4, 
		0x7f0402a6, 
		0x7f0402a7 
	};
	/**
	 * Indices 0 to 3 match the four heartProgressViewAttrs entries.
	 */
	public static final int HeartProgressView_heart_bitmap = 0;
	public static final int HeartProgressView_heart_color = 1;
	public static final int HeartProgressView_heart_max = 2;
	public static final int HeartProgressView_heart_progress = 3;
	/**NewLevelViewControl Attributes
	 */
	public static final int[] newLevelViewControlAttrs = { 
			0x7f0402f5 
	};
	/**
	 * The only valid index into the one-entry newLevelViewControlAttrs.
	 */
	public static final int NewLevelViewControl_isSmallStyle = 0;
	/**RoundTextView Attributes
	 */
	public static final int[] roundTextViewAttrs = { 
		0x7f040389, 
		0x7f04038a, 
		0x7f040506, 
		0x7f040507, 
		0x7f040508, 
		0x7f040509, 
		0x7f04050a, 
		0x7f04050b, 
		0x7f04050c 
	};
	/**
	 * Indices 0 to 8 cover the nine roundTextViewAttrs entries.
	 */
	public static final int RoundTextView_lib_commom_round_textview_radius = 0;
	public static final int RoundTextView_lib_commom_round_textview_round_color = 1;
	public static final int RoundTextView_rt_bottomLeftRadius = 2;
	public static final int RoundTextView_rt_bottomRightRadius = 3;
	public static final int RoundTextView_rt_radius = 4;
	public static final int RoundTextView_rt_stroke_color = 5;
	public static final int RoundTextView_rt_stroke_width = 6;
	public static final int RoundTextView_rt_topLeftRadius = 7;
	public static final int RoundTextView_rt_topRightRadius = 8;
	/**ShadowImageView Attributes
	 */
	public static final int[] shadowImageViewAttrs = { 
			0x7f04052f 
	};
	/**
	 * The only valid index into the one-entry shadowImageViewAttrs.
	 */
	public static final int ShadowImageView_shadowColor = 0;
	/**ShapeLayout Attributes
	 */
	public static final int[] shapeLayoutAttrs = { 
		0x7f040094, 
		0x7f040097, 
		0x7f0401a6, 
		0x7f04021c, 
		0x7f040295, 
		0x7f040296, 
		0x7f040297, 
		0x7f040298, 
		0x7f04053b, 
		0x7f040564, 
		0x7f040588, 
		0x7f040589, 
		0x7f04058b, 
		0x7f04058c, 
		0x7f040678, 
		0x7f04067a, 
		0x7f040680 
	};
	public static final int ShapeLayout_bottomLeftRadius = 0;
	public static final int ShapeLayout_bottomRightRadius = 1;
	public static final int ShapeLayout_cornesRadius = 2;
	public static final int ShapeLayout_enableColor = 3;
	public static final int ShapeLayout_gradient_Orientation = 4;
	public static final int ShapeLayout_gradient_centerColor = 5;
	public static final int ShapeLayout_gradient_endColor = 6;
	public static final int ShapeLayout_gradient_startColor = 7;
	public static final int ShapeLayout_shapeType = 8;
	/**ShapeView Attributes
	 */
	public static final int[] shapeViewAttrs = { 
		0x7f040094, 
		0x7f040097, 
		0x7f0401a6, 
		0x7f0401e3, 
		0x7f04021c, 
		0x7f04021e, 
		0x7f040295, 
		0x7f040296, 
		0x7f040297, 
		0x7f040298, 
		0x7f04053b, 
		0x7f040564, 
		0x7f040588, 
		0x7f040589, 
		0x7f04058b, 
		0x7f04058c, 
		0x7f040678, 
		0x7f04067a,
		0x7f040680,
		0x7f040681
	};
	/**
	 * These four lines and the four before shapeViewAttrs index shapeLayoutAttrs, not
	 * shapeViewAttrs, even though they follow it. Its 17 entries give indices 0 to 16.
	 */
	public static final int ShapeLayout_solidColor = 9;
	public static final int ShapeLayout_strokeDashGap = 10;
	public static final int ShapeLayout_strokeDashWidth = 11;
	public static final int ShapeLayout_stroke_Color = 12;
	public static final int ShapeLayout_stroke_Width = 13;
	public static final int ShapeLayout_topLeftRadius = 14;
	public static final int ShapeLayout_topRightRadius = 15;
	public static final int ShapeLayout_touchSolidColor = 16;
	/**
	 * shapeViewAttrs has two entries that shapeLayoutAttrs lacks, at positions 3 and 5. The shared
	 * names therefore drift apart: solidColor is 9 in ShapeLayout but 11 here. Never reuse one
	 * family's index with the other's array.
	 */
	public static final int ShapeView_bottomLeftRadius = 0;
	public static final int ShapeView_bottomRightRadius = 1;
	public static final int ShapeView_cornesRadius = 2;
	public static final int ShapeView_drawableCenter = 3;
	public static final int ShapeView_enableColor = 4;
	public static final int ShapeView_enableTextColor = 5;
	public static final int ShapeView_gradient_Orientation = 6;
	public static final int ShapeView_gradient_centerColor = 7;
	public static final int ShapeView_gradient_endColor = 8;
	public static final int ShapeView_gradient_startColor = 9;
	public static final int ShapeView_shapeType = 10;
	public static final int ShapeView_solidColor = 11;
	public static final int ShapeView_strokeDashGap = 12;
	public static final int ShapeView_strokeDashWidth = 13;
	public static final int ShapeView_stroke_Color = 14;
	public static final int ShapeView_stroke_Width = 15;
	public static final int ShapeView_topLeftRadius = 16;
	public static final int ShapeView_topRightRadius = 17;
	public static final int ShapeView_touchSolidColor = 18;
	public static final int ShapeView_touchTextColor = 19;
	/**StateButton Attributes
	 */
	public static final int[] stateButtonAttrs = { 
		0x7f04050e, 
		0x7f04050f, 
		0x7f040510, 
		0x7f040511, 
		0x7f040512, 
		0x7f040513, 
		0x7f040514, 
		0x7f040515, 
		0x7f040516, 
		0x7f040517, 
		0x7f040518, 
		0x7f040519, 
		0x7f04051a, 
		0x7f04051b, 
		0x7f04051c, 
		0x7f04051d, 
		0x7f04051e 
	};
	/**
	 * Valid indices run 0 to 16, one for each of the 17 stateButtonAttrs entries.
	 */
	public static final int StateButton_sb_animationDuration = 0;
	public static final int StateButton_sb_normalBackgroundColor = 1;
	public static final int StateButton_sb_normalStrokeColor = 2;
	public static final int StateButton_sb_normalStrokeWidth = 3;
	public static final int StateButton_sb_normalTextColor = 4;
	public static final int StateButton_sb_pressedBackgroundColor = 5;
	public static final int StateButton_sb_pressedStrokeColor = 6;
	public static final int StateButton_sb_pressedStrokeWidth = 7;
	public static final int StateButton_sb_pressedTextColor = 8;
	public static final int StateButton_sb_radius = 9;
	public static final int StateButton_sb_round = 10;
	public static final int StateButton_sb_strokeDashGap = 11;
	public static final int StateButton_sb_strokeDashWidth = 12;
	public static final int StateButton_sb_unableBackgroundColor = 13;
	public static final int StateButton_sb_unableStrokeColor = 14;
	public static final int StateButton_sb_unableStrokeWidth = 15;
	public static final int StateButton_sb_unableTextColor = 16;
	/**StateImageView Attributes
	 */
	public static final int[] stateImageViewAttrs = { 
		0x7f040000, 
		0x7f040555, 
		0x7f040556, 
		0x7f040557, 
		0x7f040558 
	};
	/**
	 * Indexes stateImageViewAttrs. Its first entry sits at 0 despite the prefix-less name.
	 */
	public static final int StateImageView_AnimationDuration = 0;
	public static final int StateImageView_siv_normalBackground = 1;
	public static final int StateImageView_siv_pressedBackground = 2;
	public static final int StateImageView_siv_selectBackground = 3;
	public static final int StateImageView_siv_unableBackground = 4;

	/**RoundFrameLayout Attributes
	 */
	public static final int[] roundFrameLayoutAttrs = { 
		0x7f040387, 
		0x7f040388 
	};
	/**
	 * Indexes roundFrameLayoutAttrs, whose two entries give positions 0 and 1.
	 */
	public static final int lib_commom_RoundFrameLayout_lib_commom_round_framelayout_radius = 0;
	public static final int lib_commom_RoundFrameLayout_lib_commom_round_framelayout_round_color = 1;

	/**
	 * Indexes convenientBannerAttrs, declared below, whose single entry makes 0 the only valid
	 * index.
	 */
	public static final int brivarix_ConvenientBanner_canLoop = 0;
	/**ConvenientBanner Attributes
	 */
	public static final int[] convenientBannerAttrs = { 
		0x7f0400c4 
	};
	/**Level Attributes
	 */
	public static final int[] levelAttrs = { 
		0x01010095, 
		0x01010098, 
		0x010100f5, 
		0x0101013f, 
		0x7f040385, 
		0x7f040386 
	};
	/**
	 * These are listed out of order. Each value is still the position in levelAttrs: textSize 0,
	 * textColor 1, layout_height 2, minWidth 3. The two levelDrawable entries come last, at 4 and
	 * 5, after the four android_ entries.
	 */
	public static final int brivarix_Level_android_layout_height = 2;
	public static final int brivarix_Level_android_minWidth = 3;
	public static final int brivarix_Level_android_textColor = 1;
	public static final int brivarix_Level_android_textSize = 0;
	public static final int brivarix_Level_levelDrawableHeight = 4;
	public static final int brivarix_Level_levelDrawableWidth = 5;

	/**
	 * Indexes roundImageViewAttrs, declared further down, with its single entry at 0.
	 */
	public static final int brivarix_RoundImageView_imageradius = 0;

	/**
	 * These three index squareRImageViewAttrs, declared further down, at positions 0 to 2.
	 */
	public static final int brivarix_SquareRImageView_brivarix_sri_only_br_bl = 0;
	public static final int brivarix_SquareRImageView_brivarix_sri_radius = 1;
	public static final int brivarix_SquareRImageView_brivarix_sri_rectangle = 2;

	/**RoundImageView Attributes
	 */
	public static final int[] roundImageViewAttrs = {
			0x7f0402d7
	};

	/**SquareRImageView Attributes
	 */
	public static final int[] squareRImageViewAttrs = {
			0x7f0403bb,
			0x7f0403bc,
			0x7f0403bd
	};

	/**
	 * The class holds only constants and is never instantiated.
	 */
	private R$styleable() {}
}
