/*
 * Stand-in for GalleryFinal's CoreConfig and its Builder (cn.finalteam.galleryfinal, which is not served), under
 * the names the app calls them (a_2, a_2.a_3): the image loader, theme and function config handed to init.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {
    private final Context context;
    private final e imageLoader;
    private final h themeConfig;
    private final b_2 functionConfig;

    private a_2(a_3 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
    }

    /** CoreConfig.Builder */
    public static class a_3 {
        private final Context context;
        private final e imageLoader;
        private final h themeConfig;
        private b_2 functionConfig;

        public a_3(Context context, e imageLoader, h themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        /** setFunctionConfig */
        public a_3 a(b_2 functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        /** build() */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
