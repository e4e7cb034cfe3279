/*
 * Stand-in for GalleryFinal's ThemeConfig and its Builder (cn.finalteam.galleryfinal, which is not served):
 * the colours and back icon of the picker.
 */
package cn.finalteam.galleryfinal;

/**
 * These colours and the back icon are kept but never applied, since this stub has no picker screen
 * for GalleryFinal's theme to style.
 */
public class ThemeConfig {
    private final int titleBarTextColor, titleBarBgColor, titleBarIconColor, checkNornalColor,
            checkSelectedColor, fabNornalColor, fabPressedColor, iconBack;

    private ThemeConfig(Builder builder) {
        titleBarTextColor = builder.titleBarTextColor;
        titleBarBgColor = builder.titleBarBgColor;
        titleBarIconColor = builder.titleBarIconColor;
        checkNornalColor = builder.checkNornalColor;
        checkSelectedColor = builder.checkSelectedColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
        iconBack = builder.iconBack;
    }

    public static class Builder {
        private int titleBarTextColor, titleBarBgColor, titleBarIconColor, checkNornalColor,
                checkSelectedColor, fabNornalColor, fabPressedColor, iconBack;

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setIconBack(int resId) {
            iconBack = resId;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
