/*
 * Holds a divider's size, color and start/end margins, and can be built only through the nested
 * Builder because the constructor is private. Builder defaults are a transparent color with zero
 * size and margins. Each build call copies the current values into a new instance, so one Builder
 * can produce several dividers.
 */
package cn.brivarix.live.ui.widget.divider.choices;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class Divider {
    public int size;
    @ColorInt
    public int color;
    public int marginStart;
    public int marginEnd;

    private Divider() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int color = Color.TRANSPARENT;
        private int marginStart;
        private int marginEnd;
        private int size;


        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * Sets both margins together; there is no setter for just one of them.
         */
        public Builder margin(int marginStart, int marginEnd) {
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
            return this;
        }

        public Divider build() {
            Divider choice = new Divider();
            choice.size = size;
            choice.color = color;
            choice.marginStart = marginStart;
            choice.marginEnd = marginEnd;
            return choice;
        }
    }
}
