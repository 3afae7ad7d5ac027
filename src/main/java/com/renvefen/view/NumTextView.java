/*
 * Draws a TextView's integer text as images cut from a strip of digits instead of as font glyphs.
 * Each constructor decodes the num_1 strip, which is treated as ten equal-width cells for the
 * digits 0 to 9. onDraw parses the text and passes the number to drawnum, which splits it into
 * digits and draws each cell through drawRegion. drawRegion clips the canvas to one cell's
 * destination and offsets the whole bitmap so that only that cell shows. It can also rotate,
 * mirror and shift by anchor, as chosen by the constants below.
 */
package com.renvefen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvefen.game.R;

/**
 * 图片绘制数字文本
 */
public class NumTextView extends TextView {
    public Bitmap nums;
    public Paint mpaint;
    /**
     * Anchor bit flags tested with & in drawRegion; they shift the destination point so it marks
     * the cell's centre, right edge or bottom instead of its top-left corner.
     */
    public static final int HCENTER = 1;

    public static final int VCENTER= 2;

    public static final int BOTTOM = 32;

    public static final int LEFT = 4;

    public static final int RIGHT = 8;

    public static final int TOP = 16;
    /**
     * Transform codes that the switch in drawRegion selects on; any other value matches no case
     * and gets no rotation and no anchor shift.
     */
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT270 = 4;

    public NumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Decoded in every constructor so the strip exists however the view is created, in code or
        // from layout XML.
        nums=BitmapFactory.decodeResource(context.getResources(),R.drawable.num_1);
        mpaint=getPaint();
    }

    public NumTextView(Context context) {
        super(context);
        nums=BitmapFactory.decodeResource(context.getResources(),R.drawable.num_1);
        mpaint=getPaint();
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nums=BitmapFactory.decodeResource(context.getResources(),R.drawable.num_1);
        mpaint=getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text=getText().toString();
        // Text that does not parse as a decimal int draws nothing.
        // super.onDraw is not called, so only the bitmap digits appear, with their top-left corner
        // at (0, 0).
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return;
        }
        drawnum(canvas, nums, number, 0, 0, 0);
    }

    /**
     * 图片数字
     * @param canvas
     * @param nums
     * @param number 数字
     * @param x
     * @param y
     * @param methon
     */
    private void drawnum(Canvas canvas, Bitmap nums, int number, int x, int y,
                         int methon) {

        // methon 3 centres the digits horizontally on x; any other value draws them left to right
        // starting at x. onDraw always passes 0.
        int i = number, len = 0;

        float j = number;
        // A cell is a tenth of the strip's width, and digit d starts at source x d*width: a
        // 300-pixel strip gives width 30, and digit 7 is cut from x 210.
        int width = nums.getWidth() / 10;
        int height = nums.getHeight();
        // 10 is drawn directly as cell 1 then cell 0; when centred, the pair straddles x, with the
        // 1 starting at x - width.
        if (number == 10) {
            if (methon == 3) {
                drawRegion(canvas, nums, width, 0, width, height, 0, x - width,
                        y, 0);
                drawRegion(canvas, nums, 0, 0, width, height, 0, x, y, 0);
                return;
            } else {
                drawRegion(canvas, nums, width, 0, width, height, 0, x, y, 0);
                drawRegion(canvas, nums, 0, 0, width, height, 0, x + width, y, 0);
                return;
            }
        }
        if (number == 0) {
            if (methon == 3) {
                drawRegion(canvas, nums, 0, 0, width, height, 0, x - width / 2, y, 0);
            } else {
                drawRegion(canvas, nums, 0, 0, width, height, 0, x, y, 0);
            }
            return;
        }
        // 计算数字位数
        do {
            len++;
            j = (float) (j / 10.0);

        } while (j >= 1);
        i = number;
        byte[] temp = new byte[len];
        byte k = (byte) (len - 1);
        // Peels digits off the low end with % 10 and stores them from the back, so temp holds them
        // most significant first: 345 fills temp as 3, 4, 5.
        for (int a = 0; a < len; a++) {
            byte tmp = (byte) (i % 10);
            i = i / 10;
            temp[k--] = tmp;

        }
        if (methon == 3) {
            for (int a = 0; a < len; a++) {
                // Centring starts len*width/2 to the left of x: three 30-pixel digits centred on x
                // 100 are drawn at 55, 85 and 115.
                drawRegion(canvas, nums, temp[a] * width, 0, width, height, 0,
                        a * width + x - len * width / 2, y, 0);

            }
        } else {
            for (int a = 0; a < len; a++) {
                drawRegion(canvas, nums, temp[a] * width, 0, width, height, 0, x
                        + a * width, y, 0);

            }

        }
    }

    public void drawRegion(Canvas canvas, Bitmap img, int x_src, int y_src,
                           int w, int h, int transform, int x, int y, int anchor) {
        // save and the matching restore keep this cell's rotation, scale and clip from affecting
        // later drawing on the canvas.
        canvas.save();
        switch (transform) {
            case TRANS_NONE:
                // Without rotation, HCENTER moves x left by half the width (a 30-wide cell moves
                // 15) and RIGHT by the full width; VCENTER and BOTTOM do the same to y.
                if ((anchor & HCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & RIGHT) != 0)
                    x -= w;

                if ((anchor & VCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & BOTTOM) != 0)
                    y -= h;

                break;
            case TRANS_ROT180:
                // Rotation and mirroring pivot on the destination point, so the anchor shifts that
                // follow are taken in the turned frame, and their flags and axes differ from case
                // to case.
                canvas.rotate(180.0F, x, y);

                if ((anchor & HCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & LEFT) != 0)
                    x -= w;

                if ((anchor & VCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & TOP) != 0)
                    y -= h;
                break;
            case TRANS_ROT90:
                canvas.rotate(90.0F, x, y);

                if ((anchor & HCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & LEFT) != 0)
                    y -= h;

                if ((anchor & VCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & BOTTOM) != 0)
                    x -= w;
                break;
            case TRANS_ROT270:
                canvas.rotate(270.0F, x, y);

                if ((anchor & HCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & RIGHT) != 0)
                    y -= h;

                if ((anchor & VCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & TOP) != 0)
                    x -= w;
                break;
            case TRANS_MIRROR:
                canvas.scale(-1F, 1F, x, y);

                if ((anchor & HCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & LEFT) != 0)
                    x -= w;

                if ((anchor & VCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & BOTTOM) != 0)
                    y -= h;
                break;
            case TRANS_MIRROR_ROT180:
                canvas.scale(-1F, 1F, x, y);
                canvas.rotate(180.0F, x, y);
                if ((anchor & HCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & RIGHT) != 0)
                    x -= w;

                if ((anchor & VCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & TOP) != 0)
                    y -= h;
                break;
            case TRANS_MIRROR_ROT90:
                canvas.scale(-1F, 1F, x, y);
                canvas.rotate(270.0F, x, y);
                if ((anchor & HCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & LEFT) != 0)
                    y -= h;

                if ((anchor & VCENTER) != 0)
                    x -= w >> 1;
                else if ((anchor & TOP) != 0)
                    x -= w;
                break;
            case TRANS_MIRROR_ROT270:
                canvas.scale(-1F, 1F, x, y);
                canvas.rotate(90.0F, x, y);
                if ((anchor & HCENTER) != 0)
                    y -= h >> 1;
                else if ((anchor & RIGHT) != 0)
                    y -= h;

                if ((anchor & VCENTER) != 0)
                    x -= h >> 1;
                else if ((anchor & BOTTOM) != 0)
                    x -= h;
                break;
        }

        mpaint.setAntiAlias(true);
        // Clipping to the destination rectangle and drawing the whole strip offset by the cell's
        // source position leaves only that cell visible: source x 210 drawn at x 0 puts the strip
        // at -210.
        canvas.clipRect(x, y, x + w, y + h);
        canvas.drawBitmap(img, x - x_src, y - y_src, mpaint);
        canvas.restore();
    }
}
