/*
 * A bold white TextView drawn as a badge on another view. Given a target, it takes the target's
 * slot in its parent with a new FrameLayout holding the target and then itself, still hidden. For
 * a TabWidget it instead adds a FrameLayout inside the tab at tabIndex. Without a target it shows
 * itself at once. show() applies the background, gravity and margins from the current position and
 * margin, so the setters only take effect on the next show. The shown flag, not real visibility,
 * is what isShown reports.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

/**
 * 气泡视图，支持TextView、ImageView和TabWidget视图
 */
public class BadgeView extends TextView {
	// 定位在目标视图的左上侧
	private static final int POSITION_TOP_LEFT = 1;
	// 定位在目标视图的右上侧
	private static final int POSITION_TOP_RIGHT = 2;
	// 定位在目标视图的左下侧
	private static final int POSITION_BOTTOM_LEFT = 3;
	// 定位在目标视图的右下侧
	private static final int POSITION_BOTTOM_RIGHT = 4;

	/**
	 * Only setBadgeColor applies this as a tint; the red set in init does not colour anything by
	 * itself.
	 */
	private int badgeColor;

	// 页签索引
	private int tabIndex;

	/**
	 * Static, so every BadgeView shares these; each init builds new ones and replaces those of
	 * earlier instances.
	 */
	private static Animation fadeInAnimation;
	private static Animation fadeOutAnimation;

	private Context context;
	/**
	 * After applyTo on a TabWidget this holds the tab's child view, not the widget.
	 */
	private View target;

	private int position;
	private int margin;

	/**
	 * Set by show and cleared by hide; isShown returns it.
	 */
	private boolean shown;
	/**
	 * Built lazily by show and replaced by setBadgeColor.
	 */
	private Drawable defaultBackground;

	/**
	 * Constructor - create a new BadgeView instance
	 */
	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * Constructor - create a new BadgeView instance with the given default
	 * style
	 */
	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}

	/**
	 * Constructor - create a new BadgeView instance attached to a target
	 * 
	 * @param context
	 *            context, contexte Android
	 * @param attrs
	 *            AttributeSet, 属性集合
	 * @param defStyle
	 *            int, 使用的默认Style
	 * @param target
	 *            View, 绑定气泡的View
	 */
	private BadgeView(Context context, AttributeSet attrs, int defStyle,
			View target) {
		// 调用父类构造方法
		super(context, attrs, defStyle);
		// 设置标签的属性
		init(context, target);
	}

	/**
	 * Constructor - create a new BadgeView instance
	 * 
	 * @param context
	 *            Context, 上下文
	 * @param target
	 *            View, 待绑定气泡的View
	 */
	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target);
	}

	/**
	 * 方法描述：构建气泡的背景图片
	 * 
	 */
	private Drawable createBackground() {
		// 图片缓存
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.badge_bg_common);
		// 将缓存数据转换为图片
		Drawable drawable = new BitmapDrawable(mBitmap);
		// A new drawable on each call, so tinting one badge's background never touches another's.
		return drawable;

	}

	/**
	 * 方法描述：将5DP转换为像素
	 * 
	 */
	private int defaultMarginPx() {
		// The cast truncates: 5dp gives 15 px at density 3.0 and 7 px at density 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
	}

	/**
	 * 方法描述：初始化气泡的默认属性
	 * 
	 */
	private void init(Context context, View target) {
		this.context = context;
		this.target = target;
		this.tabIndex = 0;
		// 生成标签的默认属性
		this.position = POSITION_TOP_RIGHT;
		// 默认边距为5DP
		this.margin = defaultMarginPx();
		// 生成标签的默认颜色
		this.badgeColor = Color.RED;
		setTypeface(Typeface.DEFAULT_BOLD);
		// Horizontal padding only; vertical padding is zero.
		int paddingPixels = defaultMarginPx();
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(200);

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(200);

		this.shown = false;
		// 判断非空
		if (this.target != null) {
			// applyTo leaves the badge GONE with shown false until show is called.
			this.applyTo(this.target);
		} else {
			// Without a target the badge becomes visible and shown at once, though it is not
			// attached to any parent.
			this.show();
		}
	}

	/**
	 * 方法描述：将气泡绑定到目标视图
	 * 
	 */
	private void applyTo(View target) {
		// 目标视图的布局信息
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// 目标视图绑定的父容器
		ViewParent parent = target.getParent();
		// 包裹目标视图与气泡的容器
		FrameLayout container = new FrameLayout(this.context);

		// 当绑定目标对象为TabWidget的情况
		if (target instanceof TabWidget) {
			// tabIndex is always 0 here, so the first tab. The cast below requires that tab view
			// to be a ViewGroup.
			target = ((TabWidget) target).getChildTabViewAt(this.tabIndex);
			this.target = target;
			// 在页签中添加容器
			((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// 设置气泡可见性为隐藏
			this.setVisibility(View.GONE);

			// 在容器中添加气泡
			container.addView(this);

			// 当绑定目标对象为一般View的情况
		} else {
			// 修改父组件以适应当前视图
			ViewGroup group = ((ViewGroup) parent);
			// The index is read before removal so the container takes the target's exact slot with
			// the target's own layout params. The parent must be a non-null ViewGroup.
			int index = group.indexOfChild(target);
			group.removeView(target);
			// 用容器替换目标视图，再将目标视图放入容器
			group.addView(container, index, lp);
			// The target is added without params, so it gets the container's default ones. The
			// badge is added after it so it draws on top.
			container.addView(target);
			// 设置气泡可见性为隐藏
			this.setVisibility(View.GONE);

			// 在容器中添加气泡
			container.addView(this);

			// 刷新父类组件
			group.invalidate();
		}
	}

	/**
	 * 方法描述：显示气泡
	 * 
	 */
	public final void show() {
		// 只有当气泡没有背景时才设置默认背景
		if (this.getBackground() == null) {
			// The check keeps a tinted drawable from setBadgeColor instead of rebuilding an
			// untinted one.
			if (this.defaultBackground == null) {
				this.defaultBackground = createBackground();
			}
			this.setBackgroundDrawable(this.defaultBackground);
		}
		// 设置气泡视图的布局信息
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		switch (this.position) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			// With the default 5dp margin at density 2.0, the badge sits 10 px in from the left
			// and top edges.
			lp.setMargins(this.margin, this.margin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, this.margin, this.margin, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(this.margin, 0, 0, this.margin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, this.margin, this.margin);
			break;
		}
		// 设置气泡视图的布局信息
		this.setLayoutParams(lp);
		this.setVisibility(View.VISIBLE);
		this.shown = true;
	}

	/**
	 * 方法描述：设置气泡的颜色
	 * 
	 */
	public final void setBadgeColor(int color) {
		this.badgeColor = color;
		// SRC_ATOP paints the colour only over the bitmap's opaque pixels, keeping its shape. show
		// only uses this drawable while the view has no background of its own.
		this.defaultBackground = createBackground();
		this.defaultBackground.setColorFilter(this.badgeColor, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * 方法描述：隐藏气泡
	 * 
	 */
	public final void hide() {
		this.setVisibility(View.GONE);
		this.shown = false;
	}

	/**
	 * 方法描述：气泡定位于右上侧
	 * 
	 */
	public final void setPositionTopRight() {
		this.position = POSITION_TOP_RIGHT;
	}

	/**
	 * 方法描述：设置气泡与父类容器的边框距离
	 * 
	 */
	public final void setCompactMargin() {
		// A raw 1 pixel, unlike the 5dp default; it applies at the next show.
		this.margin = 1;
	}

	/**
	 * 方法描述：返回气泡是否显示
	 * 
	 */
	@Override
	public boolean isShown() {
		// Unlike View.isShown, this ignores attachment and ancestor visibility.
		return this.shown;
	}
}
