/*
 * Draws a row of star bitmaps and lets the user pick a rating by touch. init reads the settings
 * from layout attributes, onMeasure sizes the view to one bitmap plus gap per star, and onDraw
 * paints the first selected stars with the selected bitmap and the rest with the normal one.
 * Touches update selected through setSelectedStars, which redraws, and report the count to the
 * registered callback on press and release; indicator mode ignores touches.
 */
package com.cydelia.rentcar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydelia.rentcar.activity.R;

/**
 * @class AppraiseStars
 * @category 该类继承自View类，用于显示一组可以点击和滑动选择的星星。
 */

public class AppraiseStars extends View {

    public interface CustomerCallBack {
        public void callBack(int starNumber);
    }

    private Bitmap nomalStar, selectStar;
    private int currentX;
    /**
     * Width of one star slot, bitmap width plus blankWidth, set in onMeasure and used to map a
     * touch x to a star.
     */
    private int starWidth;
    private int blankWidth;
    private int currentStarNumner;
    private int starNumbers;
    /**
     * Count of highlighted stars, counted from the left.
     */
    private int selected;
    private boolean canSliding;
    private boolean isIndicator;

    private CustomerCallBack callback;

    public AppraiseStars(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // 初始化数据，读取自定义属性
    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position within the styleable: 0 normal image, 1 selected image,
        // 2 star count, 3 gap, 4 initial selection, 5 sliding, 6 indicator mode; defaults are the
        // white and yellow stars, 5 stars, a 10-pixel gap, none selected, and both flags off.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AppraiseStar);
        int nomal = arr.getResourceId(0, R.drawable.star_white);
        int select = arr.getResourceId(1, R.drawable.star_yellow_big);

        blankWidth = (int) arr.getDimension(3, 10);
        starNumbers = arr.getInt(2, 5);
        selected = arr.getInt(4, 0);
        canSliding = arr.getBoolean(5, false);
        isIndicator = arr.getBoolean(6, false);

        nomalStar = BitmapFactory.decodeResource(getResources(), nomal);
        selectStar = BitmapFactory.decodeResource(getResources(), select);

        arr.recycle();
    }

    // 修改宽度与高度的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Size comes from the normal bitmap only, e.g. a 40-pixel star with a 10-pixel gap and 5
        // stars measures 250 wide and 40 high, whatever the parent's spec.
        starWidth = nomalStar.getWidth() + blankWidth;
        setMeasuredDimension(starWidth * starNumbers, nomalStar.getHeight());
    }

    // 根据选择的星星数改变图片的显示
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starNumbers; ++i) {
            // A selection above starNumbers fails the second test, so every star is then drawn
            // with the normal image.
            if (i < selected && selected <= starNumbers) {
                canvas.drawBitmap(selectStar, starWidth * i, 0, null);
            } else {
                canvas.drawBitmap(nomalStar, starWidth * i, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isIndicator) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentX = (int) event.getX();
                    // Pressing at x=120 with 50-pixel slots gives 120/50+1 = 3 stars; this value
                    // is not clamped to the star range.
                    currentStarNumner = currentX / starWidth + 1;
                    setSelectedStars(currentStarNumner);
                    if (callback != null) {
                        callback.callBack(currentStarNumner);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (canSliding) {
                        currentX = (int) event.getX();
                        // Clamped to 1..starNumbers, so dragging past the left edge (x=-5 gives
                        // 0+1) or the right edge keeps a valid count; moves redraw but do not
                        // notify the callback.
                        currentStarNumner = Math.max(1, Math.min(starNumbers, currentX / starWidth + 1));
                        setSelectedStars(currentStarNumner);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    currentX = (int) event.getX();
                    // A finger lifted past either end counts as the last or the first star.
                    currentStarNumner = Math.max(1, Math.min(starNumbers, currentX / starWidth + 1));
                    setSelectedStars(currentStarNumner);
                    if (callback != null) {
                        callback.callBack(currentStarNumner);
                    }
                    break;

                default:
                    break;
            }

        }
        // Returning true even in indicator mode keeps this view receiving the move and up events
        // of each gesture.
        return true;

    }

    public void setCallBack(CustomerCallBack callback) {
        this.callback = callback;
    }

    public int getSelectedStars() {
        return selected;
    }

    /**
     * Takes stars as given, with no range check; onDraw handles values above starNumbers.
     */
    public void setSelectedStars(int stars) {
        this.selected = stars;
        invalidate();
    }

    public int getStarNumbers() {
        return starNumbers;
    }

    public void setStarNumbers(int starNumbers) {
        this.starNumbers = starNumbers;
        invalidate();
    }

    public void setSliding(boolean canSliding) {
        this.canSliding = canSliding;
    }

    public void setIndicatorMode(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    /**
     * onMeasure also takes the view height and slot width from this bitmap.
     */
    public void setNomalStar(Bitmap nomalStar) {
        this.nomalStar = nomalStar;
        invalidate();
    }

    public void setSelectStar(Bitmap selectStar) {
        this.selectStar = selectStar;
        invalidate();
    }
}
