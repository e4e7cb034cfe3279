/*
 * Stand-in for GalleryFinal's FunctionConfig and its Builder (cn.finalteam.galleryfinal, which is not served).
 */
package cn.finalteam.galleryfinal;

/**
 * Nothing reads these flags in this stub, so a pick never offers the camera, editing, cropping,
 * rotation or preview that GalleryFinal's picker switches on with them.
 */
public class FunctionConfig {
    private final boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;
    private final int mutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        enableRotate = builder.enableRotate;
        cropSquare = builder.cropSquare;
        enablePreview = builder.enablePreview;
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;
        private int mutiSelectMaxSize;

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            cropSquare = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
