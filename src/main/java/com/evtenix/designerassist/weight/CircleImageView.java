/*
 * Draws its image as a circle: each onDraw turns the drawable into a bitmap, scales it so it
 * covers the padded content area, centres it, and paints a circle of half the shorter side through
 * a BitmapShader. The paint and matrix are reused on every draw. For a drawable that is not a
 * BitmapDrawable, drawnBitmap is reused too and recreated only when the needed width or height
 * changes.
 */
package com.evtenix.designerassist.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按中心裁剪后画在内容区内切的圆里
 */
public class CircleImageView extends ImageView {

    /**
     * Anti-aliasing smooths the circle's edge; the shader set on this paint is replaced on every
     * draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /** 非 BitmapDrawable 时画到这张位图上 */
    private Bitmap drawnBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with no image, there is no area to scale into, so nothing is drawn.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        // A BitmapDrawable can hold no bitmap; then the view stays blank.
        if (bitmap == null) {
            return;
        }

        // centerCrop: 缩放到铺满内容区，再居中
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Example: a 200x100 bitmap in a 100x100 area gives scale max(0.5, 1.0) = 1.0, then x
        // shifts by (100 - 200) / 2 = -50, so the middle 100 pixels fill the area.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        // CLAMP would repeat edge pixels, but after the cover scaling the bitmap already spans the
        // whole circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);

        // Example: on a 120x80 area the radius is 40, so the circle is 80 wide and centred, with
        // 20 pixels left empty on each side.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour, is drawn at the content
        // area's size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        if (drawnBitmap == null || drawnBitmap.getWidth() != w || drawnBitmap.getHeight() != h) {
            drawnBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Clearing to transparent first keeps a drawable with clear parts from showing the
        // previous draw's pixels.
        drawnBitmap.eraseColor(0);
        Canvas canvas = new Canvas(drawnBitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return drawnBitmap;
    }
}
