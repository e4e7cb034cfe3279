/*
 * Stand-in for GalleryFinal's FunctionConfig and its Builder (cn.finalteam.galleryfinal, which is not served),
 * under the names the app calls them (b_2, b_2.a_2).
 */
package cn.finalteam.galleryfinal;

public class b_2 {
    private final boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;
    private final int mutiSelectMaxSize;

    private b_2(a_2 builder) {
        enableCamera = builder.enableCamera;
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        enableRotate = builder.enableRotate;
        cropSquare = builder.cropSquare;
        enablePreview = builder.enablePreview;
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    /** FunctionConfig.Builder */
    public static class a_2 {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;
        private int mutiSelectMaxSize;

        /** setEnableEdit */
        public a_2 a(boolean enable) {
            enableEdit = enable;
            return this;
        }

        /** setEnableCrop */
        public a_2 b(boolean enable) {
            enableCrop = enable;
            return this;
        }

        /** setEnableRotate */
        public a_2 c(boolean enable) {
            enableRotate = enable;
            return this;
        }

        /** setEnableCamera */
        public a_2 d(boolean enable) {
            enableCamera = enable;
            return this;
        }

        /** setCropSquare */
        public a_2 e(boolean enable) {
            cropSquare = enable;
            return this;
        }

        /** setEnablePreview */
        public a_2 f(boolean enable) {
            enablePreview = enable;
            return this;
        }

        /** setMutiSelectMaxSize */
        public a_2 a(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        /** build() */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
