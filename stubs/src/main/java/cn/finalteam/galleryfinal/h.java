/*
 * Stand-in for GalleryFinal's ThemeConfig and its Builder (cn.finalteam.galleryfinal, which is not served),
 * under the names the app calls them (h, h.a_2): the colours and back icon of the picker.
 */
package cn.finalteam.galleryfinal;

public class h {
    private final int titleBarTextColor, titleBarBgColor, titleBarIconColor, checkNornalColor,
            checkSelectedColor, fabNornalColor, fabPressedColor, iconBack;

    private h(a_2 builder) {
        titleBarTextColor = builder.titleBarTextColor;
        titleBarBgColor = builder.titleBarBgColor;
        titleBarIconColor = builder.titleBarIconColor;
        checkNornalColor = builder.checkNornalColor;
        checkSelectedColor = builder.checkSelectedColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
        iconBack = builder.iconBack;
    }

    /** ThemeConfig.Builder */
    public static class a_2 {
        private int titleBarTextColor, titleBarBgColor, titleBarIconColor, checkNornalColor,
                checkSelectedColor, fabNornalColor, fabPressedColor, iconBack;

        /** setTitleBarTextColor */
        public a_2 a(int color) {
            titleBarTextColor = color;
            return this;
        }

        /** setTitleBarBgColor */
        public a_2 b(int color) {
            titleBarBgColor = color;
            return this;
        }

        /** setTitleBarIconColor */
        public a_2 c(int color) {
            titleBarIconColor = color;
            return this;
        }

        /** setCheckNornalColor */
        public a_2 d(int color) {
            checkNornalColor = color;
            return this;
        }

        /** setCheckSelectedColor */
        public a_2 e(int color) {
            checkSelectedColor = color;
            return this;
        }

        /** setFabNornalColor */
        public a_2 g(int color) {
            fabNornalColor = color;
            return this;
        }

        /** setFabPressedColor */
        public a_2 h(int color) {
            fabPressedColor = color;
            return this;
        }

        /** setIconBack */
        public a_2 i(int resId) {
            iconBack = resId;
            return this;
        }

        /** build() */
        public h a() {
            return new h(this);
        }
    }
}
