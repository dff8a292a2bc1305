package com.quameto.ui.activitys.validate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Local picture captcha. {@link #createBitmap()} draws a new random code each time, so the code
 * read with {@link #getCode()} is always the one of the last picture. One shared instance.
 */
public class ValidateCode {

    /** Characters of the code; 0/O, 1/l/I and similar look-alikes are left out. */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;
    /** Size used while no positive size is set, e.g. when a view's size is read before layout. */
    private static final int DEFAULT_WIDTH = 240;
    private static final int DEFAULT_HEIGHT = 90;

    private static ValidateCode instance;

    private final Random random = new Random();
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private String code;

    private ValidateCode() {
    }

    public static synchronized ValidateCode getInstance() {
        if (instance == null) {
            instance = new ValidateCode();
        }
        return instance;
    }

    /** The code of the last picture drawn, or null before the first one. */
    public String getCode() {
        return code;
    }

    public int getCodeLength() {
        return CODE_LENGTH;
    }

    /** Width in pixels; values of 0 or less keep the current width. */
    public void setWidth(int width) {
        if (width > 0) {
            this.width = width;
        }
    }

    /** Height in pixels; values of 0 or less keep the current height. */
    public void setHeight(int height) {
        if (height > 0) {
            this.height = height;
        }
    }

    /**
     * Makes a new code and draws it: each character in its own colour, slightly shifted and
     * tilted, with a few crossing lines.
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);
        paint.setTextSize(height * 0.6f);
        int cell = width / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            float x = cell / 2f + i * cell + random.nextInt(Math.max(1, cell / 3));
            float y = height * 0.65f + random.nextInt(Math.max(1, height / 5));
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /** A dark colour, so it stands out on the white ground. */
    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
