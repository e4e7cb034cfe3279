/*
 * A RadioButton whose four compound drawables and their drawn widths and heights can be set from
 * XML attributes. The constructors read those attributes, then pass the drawables through the
 * overridden setCompoundDrawablesWithIntrinsicBounds. That override sizes each drawable from the
 * stored sizes, falling back to the drawable's own size. Because the override applies to every
 * call, drawables set later from code also get the XML sizes.
 */
package com.dorbero.exgs.ui.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dorbero.exgs.R;

public class PengRadioButton extends RadioButton {

    //四个方向上的drawable
    private Drawable topDrawable, bottomDrawable, rightDrawable, leftDrawable;

    //四个方向上修改后的绘制宽度和高度
    private int topWidth, topHeight, bottomWidth, bottomHeight, rightWidth, rightHeight,
            leftWidth, leftHeight;

    /**
     * With no attributes nothing is read, so all sizes stay 0 and any later drawable keeps its own
     * size.
     */
    public PengRadioButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PengRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PengRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.PengRadioButton);
            // Only attributes actually set in XML are visited, so an absent size stays 0 rather
            // than taking the 20f default.
            int attrCount = typedArray.getIndexCount();
            for (int i = 0; i < attrCount; i++) {
                int attr = typedArray.getIndex(i);
                // 属性下标按声明顺序排列
                switch (attr) {
                    case R.styleable.PengRadioButton_topWidth:
                        // getDimension returns pixels as a float, and adding 0.5 before truncating
                        // rounds to the nearest pixel, so 19.6 becomes 20.
                        topWidth = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_topHeight:
                        topHeight = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_bottomWidth:
                        bottomWidth = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_bottomHeight:
                        bottomHeight = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_rightWidth:
                        rightWidth = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_rightHeight:
                        rightHeight = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_leftWidth:
                        leftWidth = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_leftHeight:
                        leftHeight = (int) (typedArray.getDimension(attr, 20f) + 0.5f);
                        break;
                    case R.styleable.PengRadioButton_topDrawable:
                        topDrawable = typedArray.getDrawable(attr);
                        break;
                    case R.styleable.PengRadioButton_bottomDrawable:
                        bottomDrawable = typedArray.getDrawable(attr);
                        break;
                    case R.styleable.PengRadioButton_rightDrawable:
                        rightDrawable = typedArray.getDrawable(attr);
                        break;
                    case R.styleable.PengRadioButton_leftDrawable:
                        leftDrawable = typedArray.getDrawable(attr);
                        break;
                }
            }
            // The values have already been copied out of the TypedArray, so it can be recycled
            // before the drawables are applied.
            typedArray.recycle();
            //重新设置四个方向上的drawable
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable,
                    bottomDrawable);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * For each side, a stored size of zero or less falls back independently. The width falls back
     * to the intrinsic width, the height to the minimum height. For example, leftWidth 48 with
     * leftHeight 0 gives bounds 48 wide and as tall as the drawable's minimum height.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                                                        Drawable right, Drawable bottom) {
        if (left != null) {
            //重设左边的宽高
            left.setBounds(0, 0, leftWidth <= 0 ? left.getIntrinsicWidth() : leftWidth, leftHeight <= 0 ? left.getMinimumHeight() : leftHeight);
        }
        if (right != null) {
            //重设右边的宽高
            right.setBounds(0, 0, rightWidth <= 0 ? right.getIntrinsicWidth() : rightWidth, rightHeight <= 0 ? right.getMinimumHeight() : rightHeight);
        }
        if (top != null) {
            //设置上边的宽高
            top.setBounds(0, 0, topWidth <= 0 ? top.getIntrinsicWidth() : topWidth, topHeight <= 0 ? top.getMinimumHeight() : topHeight);
        }
        if (bottom != null) {
            //设置底部的宽高
            bottom.setBounds(0, 0, bottomWidth <= 0 ? bottom.getIntrinsicWidth() : bottomWidth, bottomHeight <= 0 ? bottom.getMinimumHeight() : bottomHeight);
        }
        // setCompoundDrawables keeps the bounds set above, so the custom sizes are not reset to
        // the intrinsic ones.
        setCompoundDrawables(left, top, right, bottom);
    }
}
