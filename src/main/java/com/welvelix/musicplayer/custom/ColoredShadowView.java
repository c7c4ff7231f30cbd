/*
 * Paints a glowing card as three nested rounded rectangles, each drawn with a blurred shadow
 * layer, so the outer ones show as soft rings around the inner one. setShadowColor recolours all
 * three paints from one colour and triggers a redraw. Before that call, the outer two paints keep
 * Paint's default colour and have no shadow.
 */
package com.welvelix.musicplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;

public class ColoredShadowView extends View {
    Paint primaryPaint, secondaryPaint, tertiaryPaint;
    private int shadowColor = -1;
    private int primaryInset, secondaryInset;

    public ColoredShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
        primaryPaint.setColor(Color.WHITE);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryPaint.setShadowLayer(getResources().getDimensionPixelSize(R.dimen._24sdp), 0, 0, shadowColor);

        secondaryPaint = new Paint();
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);

        tertiaryPaint = new Paint();
        tertiaryPaint.setStrokeCap(Paint.Cap.ROUND);

        // Shadow layers on drawn shapes are only rendered by the software pipeline on older
        // Android versions, so the view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, primaryPaint);
        setLayerType(LAYER_TYPE_SOFTWARE, secondaryPaint);

        // Insets from each view edge for the middle and innermost rectangles; the outermost uses a
        // fixed 4sdp inset.
        primaryInset = getResources().getDimensionPixelSize(R.dimen._30sdp);
        secondaryInset = getResources().getDimensionPixelSize(R.dimen._18sdp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order matters: outermost first and innermost last, so each later rectangle
        // covers the centre of the one before it.
        canvas.drawRoundRect(getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getWidth() - getResources().getDimensionPixelSize(R.dimen._4sdp),
                getHeight() - getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                tertiaryPaint);
        // The top edge is inset 5sdp more and the bottom 4sdp more, shifting the rectangle
        // slightly down; with an inset of 40px, 5sdp of 10px and 4sdp of 8px in a 300px-high view,
        // it spans y 50 to 252.
        canvas.drawRoundRect(secondaryInset, secondaryInset + getResources().getDimensionPixelSize(R.dimen._5sdp),
                getWidth() - secondaryInset, getHeight() - (secondaryInset + getResources().getDimensionPixelSize(R.dimen._4sdp)),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                secondaryPaint);
        canvas.drawRoundRect(primaryInset, primaryInset + getResources().getDimensionPixelSize(R.dimen._5sdp),
                getWidth() - primaryInset, getHeight() - (primaryInset + getResources().getDimensionPixelSize(R.dimen._4sdp)),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                getResources().getDimensionPixelSize(R.dimen._4sdp),
                primaryPaint);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        primaryPaint.setColor(shadowColor);
        // The innermost rectangle is filled with the colour itself and casts a shadow in it with a
        // 19sdp radius, replacing the 24sdp radius set in the constructor.
        primaryPaint.setShadowLayer(getResources().getDimensionPixelSize(R.dimen._19sdp), 0, 0, shadowColor);

        // The outer two paints are derived through AppUtils with factors 0.2 and 0.1; the
        // outermost uses the same derived colour for both its fill and its shadow.
        secondaryPaint.setColor(AppUtils.lightenColor(shadowColor, 0.2f));
        secondaryPaint.setShadowLayer(getResources().getDimensionPixelSize(R.dimen._20sdp), 0, 0, AppUtils.scaleAlpha(shadowColor, 0.2f));

        tertiaryPaint.setColor(AppUtils.scaleAlpha(shadowColor, 0.1f));
        tertiaryPaint.setShadowLayer(getResources().getDimensionPixelSize(R.dimen._20sdp), 0, 0, AppUtils.scaleAlpha(shadowColor, 0.1f));
        invalidate();
    }
}
